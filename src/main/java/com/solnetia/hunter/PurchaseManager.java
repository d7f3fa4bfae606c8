/*
 * In-memory holder of the latest CachedPurchaseStatus, exposed to callers through
 * PurchaseStatusProvider; CachedStatusCallback and PurchaseListener replace the stored value.
 */
package com.solnetia.hunter;

import android.app.Activity;

class PurchaseManager implements PurchaseStatusProvider {

    CachedPurchaseStatus cachedStatus;

    final BillingApplication owner;

    public PurchaseManager(BillingApplication app) {
        this.owner = app;
    }

    public CachedPurchaseStatus getCachedStatus() {
        return cachedStatus;
    }

    public void setCachedStatus(CachedPurchaseStatus cachedStatus) {
        this.cachedStatus = cachedStatus;
    }

    /**
     * Requires a cached status with a non-null status to have been set by CachedStatusCallback or
     * PurchaseListener.
     */
    @Override
    public PurchaseStatus getStatus() {
        return cachedStatus.status;
    }

    @Override
    public void purchase(Activity activity, ResultCallback callback) {
        // Buys the SKU of the cached status; the flow's result reaches the billing helper through
        // BillingApplication.handleActivityResult under request code 8000.
        com.solnetia.hunter.billing.PurchaseFinishedListener listener = new PurchaseListener(this, callback);
        owner.billingHelper
                .launchPurchaseFlow(activity, cachedStatus.status.sku,
                        /* request code */8000, listener);
    }
}
