package com.solnetia.hunter;

/**
 * Abstract, so only subclasses are thrown. Use the two-argument constructor to keep a cause.
 */
public abstract class BillingException extends RuntimeException {

    public BillingException() {
        super();
    }

    public BillingException(String msg, Throwable t) {
        super(msg, t);
    }
}
