/*
 * Wraps a caller's callback for a background status query: it stores the received
 * CachedPurchaseStatus in the application's PurchaseManager, then passes that PurchaseManager, not
 * the raw status, on to the wrapped callback.
 */
package com.solnetia.hunter;

import android.util.Log;

class CachedStatusCallback implements ResultCallback {

    final BillingApplication app;

    private final ResultCallback callback;

    CachedStatusCallback(BillingApplication app, ResultCallback callback) {
        this.app = app;
        this.callback = callback;
    }


    @Override
    public void onResult(Object result) {
        // The result is null when the task failed, and is stored as it is.
        onStatusLoaded((CachedPurchaseStatus) result);
    }

    public void onStatusLoaded(CachedPurchaseStatus result) {
        Log.i(BillingApplication.LOG_TAG, "Received cached purchase status");
        app.statusStore.setCachedStatus(result);
        BillingApplication.notifyCallback(callback, app.statusStore);
    }
}
