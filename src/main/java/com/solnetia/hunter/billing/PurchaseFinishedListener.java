package com.solnetia.hunter.billing;

/**
 * Told how a purchase flow ended. The purchase is null unless the service returned one.
 */
public interface PurchaseFinishedListener {

    void onPurchaseFinished(BillingResult result, Purchase info);
}
