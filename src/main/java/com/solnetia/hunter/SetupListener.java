/*
 * Receives the IAB setup result, publishes it in the application's setupResult while holding its
 * lock, wakes any background fetch waiting for it, and then starts a purchase-status query whose
 * result is only logged.
 */
package com.solnetia.hunter;

import android.util.Log;

class SetupListener implements com.solnetia.hunter.billing.SetupFinishedListener {

    final BillingApplication owner;

    SetupListener(BillingApplication owner) {
        this.owner = owner;
    }

    @Override
    public void onSetupFinished(com.solnetia.hunter.billing.BillingResult result) {
        Log.i(BillingApplication.LOG_TAG, "IAB Result: " + result);
        synchronized (owner.setupResult) {
            owner.setupResult.set(result);
            // notify any waiting threads (see BillingApplication#fetchPurchaseStatus).
            owner.setupResult.notifyAll();
        }
        owner.queryPurchaseStatus(new PurchaseStatusLogger(this));
    }
}
