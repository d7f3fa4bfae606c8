/*
 * Handles the end of the purchase flow that PurchaseManager.purchase starts. A successful purchase
 * of the application's current SKU is persisted as purchased and copied into the PurchaseManager's
 * in-memory cache, and the callback gets TRUE; anything else, including a purchase of another SKU,
 * gets FALSE.
 */
package com.solnetia.hunter;

import android.util.Log;

class PurchaseListener implements com.solnetia.hunter.billing.PurchaseFinishedListener {

    final PurchaseManager owner;

    private final ResultCallback callback;

    PurchaseListener(PurchaseManager owner, ResultCallback callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public void onPurchaseFinished(com.solnetia.hunter.billing.BillingResult result,
                                   com.solnetia.hunter.billing.Purchase purchase) {
        if (result.isFailure()) {
            Log.d(BillingApplication.LOG_TAG, "Error purchasing: " + result);
        }
        // A state of 0 is also what buildStatus counts as purchased. The saved status has no
        // price, which needsRefresh accepts because it asks for a price only on unpurchased SKUs.
        if (result.isSuccess() && purchase != null && purchase.getPurchaseState() == 0
                && purchase.getSku().equals(owner.owner.getSku())) {
            PurchaseStatus status = new PurchaseStatus(purchase.getSku(), null, true, "", true);
            owner.cachedStatus = BillingApplication.saveCachedStatus(owner.owner, status);
            BillingApplication.notifyCallback(callback, Boolean.TRUE);
        } else {
            BillingApplication.notifyCallback(callback, Boolean.FALSE);
        }
    }
}
