/*
 * Callback that SetupListener passes to queryPurchaseStatus; it only logs the status of the
 * PurchaseStatusProvider it receives, which is what queryPurchaseStatus always supplies.
 */
package com.solnetia.hunter;

import android.util.Log;

class PurchaseStatusLogger implements ResultCallback {

    final SetupListener setup;

    PurchaseStatusLogger(SetupListener setup) {
        this.setup = setup;
    }

    @Override
    public void onResult(Object result) {
        logPurchaseStatus((PurchaseStatusProvider) result);
    }

    public void logPurchaseStatus(PurchaseStatusProvider result) {
        Log.i(BillingApplication.LOG_TAG, "Purchase status: " + result.getStatus());
    }
}
