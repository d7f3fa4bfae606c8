package com.solnetia.hunter.billing;

/**
 * A query to the billing service that failed; the message tells why.
 */
public class BillingQueryException extends Exception {

    BillingQueryException(BillingResult result) {
        super(result.getMessage());
    }
}
