/*
 * Fetches the purchase status off the main thread and hands the single result to every callback
 * that joined while it ran. doInBackground calls BillingApplication.fetchPurchaseStatus through a
 * weak reference, onPostExecute delivers to the queued callbacks, and addCallback either queues a
 * callback or, once delivery is done, gives it the stored result. The callbacks list doubles as
 * the lock that keeps queueing and delivery apart, so no callback is missed or served twice.
 */
package com.solnetia.hunter;

import android.os.AsyncTask;
import android.util.Log;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.atomic.AtomicBoolean;

class PurchaseStatusTask extends AsyncTask<Void, Void, CachedPurchaseStatus> {

    private final WeakReference appRef;

    /**
     * Raw list of ResultCallback, guarded by synchronizing on the list itself.
     */
    private final List callbacks = new ArrayList();

    private final String sku;

    /**
     * Set after delivery and inside the lock, so addCallback can tell whether queued callbacks
     * will still be served.
     */
    private final AtomicBoolean finished = new AtomicBoolean(false);

    public PurchaseStatusTask(WeakReference appRef, ResultCallback callback,
                              String sku) {
        this.appRef = appRef;
        callbacks.add(callback);
        this.sku = sku;
    }

    public String getSku() {
        return sku;
    }

    @Override
    protected CachedPurchaseStatus doInBackground(Void... params) {
        Log.i(BillingApplication.LOG_TAG, "PurchaseStatusTask.doInBackground()");
        try {
            // Returns null when the application has been collected or the fetch threw; the
            // callbacks then receive null.
            BillingApplication app = (BillingApplication) appRef.get();
            if (app != null) {
                return app.fetchPurchaseStatus(sku);
            }
        } catch (RuntimeException e) {
            Log.e(BillingApplication.LOG_TAG, "Failed to get purchase status", e);
        }
        return null;
    }

    @Override
    protected void onPostExecute(CachedPurchaseStatus result) {
        super.onPostExecute(result);
        synchronized (callbacks) {
            for (Object cb : callbacks) {
                ResultCallback callback = (ResultCallback) cb;
                Log.i(BillingApplication.LOG_TAG,
                        "Invoking callback with cached purchase status"
                );
                BillingApplication.notifyCallback(callback, result);
                Log.i(BillingApplication.LOG_TAG,
                        "Finished executing callback with cached purchase status"
                );
            }
            finished.set(true);
        }
    }

    public void addCallback(ResultCallback callback) {
        synchronized (callbacks) {
            if (finished.get()) {
                // task already finished: deliver its result right away
                CachedPurchaseStatus result = null;
                try {
                    // get() does not block here, because onPostExecute has already run and the
                    // computation is complete.
                    result = get();
                } catch (InterruptedException e) {
                    throw new RuntimeException(e);
                } catch (ExecutionException e) {
                    throw new RuntimeException(e);
                }
                BillingApplication.notifyCallback(callback, result);
            } else {
                // add to callback queue
                callbacks.add(callback);
            }
        }
    }


}
