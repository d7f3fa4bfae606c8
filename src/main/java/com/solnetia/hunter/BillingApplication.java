/*
 * Runs In-App Billing setup when the application starts and answers purchase-status queries from
 * two caches: an in-memory copy in PurchaseManager and a persisted copy in shared preferences.
 * onCreate starts setup with a SetupListener, which stores the BillingResult in setupResult, wakes
 * threads waiting on it, then calls queryPurchaseStatus. When the in-memory copy is stale,
 * queryPurchaseStatus runs a PurchaseStatusTask whose background thread calls fetchPurchaseStatus.
 * That method waits for the setup result, queries inventory and writes successful answers to
 * preferences. Subclasses supply the SKU, public key, data sources and ad delegates, and
 * createAdProxy wraps each delegate.
 */
package com.solnetia.hunter;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;

import com.solnetia.hunter.lifecycle.AdManager;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Abstract application superclass that manages the In-App Billing integration and the ad
 * handlers.
 */
public abstract class BillingApplication extends Application {

    /**
     * Log tag also used by PurchaseStatusTask, SetupListener, PurchaseListener and the other
     * billing helpers in this package.
     */
    static final String LOG_TAG = BillingApplication.class.getSimpleName();

    /**
     * Ad proxies made by createAdProxy; each one is added here and removed again by the proxy's
     * own onDestroy.
     */
    final Set listeners = new HashSet();

    /**
     * Holds the BillingResult once setup finishes, and doubles as the monitor that
     * fetchPurchaseStatus waits on and SetupListener notifies; both must lock the same instance,
     * which onCreate replaces before setup starts.
     */
    AtomicReference setupResult = new AtomicReference(null);

    /**
     * In-memory purchase status handed to every caller of queryPurchaseStatus; it is created in
     * onCreate, so no query may run before that.
     */
    PurchaseManager statusStore;

    /**
     * Most recent background query, kept so that a second request for the same SKU joins it
     * instead of starting another query.
     */
    private PurchaseStatusTask statusTask;

    /**
     * Billing client created in onCreate and set to null in onTerminate after disposal.
     */
    com.solnetia.hunter.billing.BillingHelper billingHelper;

    /**
     * Returns immediately.
     */
    public void queryPurchaseStatus(ResultCallback callback) {
        // Freshness is judged here on the in-memory copy only; the persisted copy is checked again
        // inside fetchPurchaseStatus on the background thread.
        String sku = getSku();
        if (needsRefresh(statusStore.getCachedStatus(), sku)) {
            // The wrapper stores the fetched status in statusStore before calling the caller's
            // callback, so in both branches the callback receives statusStore rather than the raw
            // status.
            ResultCallback statusCallback = new CachedStatusCallback(this, callback);
            // reuse the running task for the same SKU instead of starting another one
            if (statusTask != null && !statusTask.isCancelled()
                    && !AsyncTask.Status.FINISHED.equals(statusTask.getStatus())
                    && sku.equals(statusTask.getSku())) {
                // If the task posted its result between the checks above and this call,
                // addCallback delivers that result at once instead of queueing.
                statusTask.addCallback(statusCallback);
            } else {
                // make sure to keep this instance for later calls.
                statusTask = new PurchaseStatusTask(new WeakReference(BillingApplication.this),
                        statusCallback, sku);
                // The task holds the application only through a weak reference, so a pending query
                // does not keep it reachable.
                statusTask.execute((Void) null);
            }
        } else {
            Log.i(LOG_TAG, "Using cached purchase status");
            notifyCallback(callback, statusStore);
        }
    }

    /**
     * Decides whether a status must be queried again. Because && binds tighter than ||, the price
     * and one-minute checks apply only to unpurchased statuses, while every status expires after a
     * day. Example: a purchased status cached two hours ago is reused, an unpurchased one cached
     * 90 seconds ago is fetched again, and a status with success false is always fetched again.
     */
    private boolean needsRefresh(CachedPurchaseStatus cachedStatus, String sku) {
        return (/* no cache entry */cachedStatus == null
                        || /* no status */cachedStatus.status == null
                        || /* no SKU */cachedStatus.status.sku == null
                        || /* different SKU */!cachedStatus.status.sku.equals(sku)
                        || /* unsuccessful query */!cachedStatus.status.success
                || /* no price for an unpurchased SKU */!cachedStatus.status.purchased
                && cachedStatus.status.price == null
                || /* stale response */!cachedStatus.status.purchased
                && cachedStatus.cacheDate < (System.currentTimeMillis() - 60000) // one minute
                || /* expired cache */cachedStatus.cacheDate < (System.currentTimeMillis() - (24 * 60 * 60 * 1000)) // one day
        );
    }

    /**
     * Logs and swallows any RuntimeException thrown by the callback, so one failing callback
     * cannot stop PurchaseStatusTask from reaching the others; a null callback is only logged.
     */
    static void notifyCallback(ResultCallback callback, Object result) {
        if (callback == null) {
            Log.i(LOG_TAG, "callback is null");
        } else {
            try {
                callback.onResult(result);
            } catch (RuntimeException e) {
                Log.e(LOG_TAG, "Failed to invoke callback", e);
            }
        }
    }

    /**
     * Runs on the PurchaseStatusTask background thread and blocks while waiting for setup. It
     * first checks the persisted cache, then waits for the setup result and queries inventory.
     * Only a successful query is written to preferences; timeouts and setup failures yield a
     * status with success false, which the next query retries, and query errors fall back to the
     * previously persisted status when there is one. Unsaved results still get a fresh timestamp
     * in memory.
     */
    CachedPurchaseStatus fetchPurchaseStatus(String sku) {
        CachedPurchaseStatus cachedStatus = loadCachedStatus(BillingApplication.this);
        boolean fetchStatus = needsRefresh(cachedStatus, sku);
        if (fetchStatus) {
            Log.i(LOG_TAG, "Query IAB for purchase status. " + cachedStatus);
            long start = System.currentTimeMillis();
            com.solnetia.hunter.billing.BillingResult result = null;
            // wait up to ten seconds for the IAB setup result
            synchronized (setupResult) {
                // The elapsed time is checked before each wait; the loop leaves as soon as
                // SetupListener has stored a result, or leaves result null once ten seconds have
                // passed since start.
                while (System.currentTimeMillis() - start < 10000L) {
                    result = (com.solnetia.hunter.billing.BillingResult) setupResult.get();
                    if (result == null) {
                        try {
                            setupResult.wait(10000L);
                        } catch (InterruptedException e) {
                            // The unchecked exception is caught by
                            // PurchaseStatusTask.doInBackground, which then reports a null result.
                            throw new RuntimeException(e);
                        }
                    } else {
                        break;
                    }
                }
            }
            // No setup result in time: report a failed status without touching the persisted
            // cache.
            if (result == null) {
                cachedStatus = new CachedPurchaseStatus(System.currentTimeMillis(),
                        new PurchaseStatus(sku, null, false, "IAB load timed out.", false));
            } else if (!result.isSuccess()) {
                Log.d(LOG_TAG, "Problem setting up In-app Billing: " + result);
                cachedStatus = new CachedPurchaseStatus(System.currentTimeMillis(),
                        new PurchaseStatus(sku, null, false, result.getMessage(), false));
            } else {
                PurchaseStatus purchaseStatus;
                boolean success = false;
                try {
                    purchaseStatus = buildStatus(result, sku);
                    success = true;
                } catch (IllegalStateException e) {
                    Log.e(LOG_TAG, "Error querying inventory", e);
                    // The status reused here is the one loaded from preferences; it keeps its own
                    // success flag and values but receives a new timestamp further down.
                    purchaseStatus = (cachedStatus == null) ? null : cachedStatus.status;
                    if (purchaseStatus == null) {
                        purchaseStatus = new PurchaseStatus(sku, null, false, e.getMessage(), false);
                    }
                } catch (com.solnetia.hunter.billing.BillingQueryException e) {
                    Log.e(LOG_TAG, "Error querying inventory", e);
                    purchaseStatus = (cachedStatus == null) ? null : cachedStatus.status;
                    if (purchaseStatus == null) {
                        purchaseStatus = new PurchaseStatus(sku, null, false, e.getMessage(), false);
                    }
                }
                Log.i(LOG_TAG, "Got purchase status: " + (success) + ", " + purchaseStatus);
                // store result in cache
                if (success) {
                    // saveCachedStatus stamps the current time and returns the same record it
                    // persisted, so memory and preferences agree.
                    cachedStatus = saveCachedStatus(BillingApplication.this, purchaseStatus);
                    Log.i(LOG_TAG, "cached purchase status: " + (cachedStatus));
                } else {
                    // Not persisted, so a later fetch reads the older preferences entry again.
                    cachedStatus = new CachedPurchaseStatus(System.currentTimeMillis(), purchaseStatus);
                }
            }
        } else {
            Log.i(LOG_TAG, "Using cached purchase status");
        }
        return cachedStatus;
    }

    /**
     * Queries inventory for this one SKU; a purchase counts only when its purchase state equals 0.
     * The price is looked up only for unpurchased SKUs, and a failed price lookup leaves price
     * null instead of failing the status, which makes needsRefresh ask again. Inventory errors
     * propagate to fetchPurchaseStatus. Example: an owned SKU gives purchased true with price
     * null; an unowned SKU with details gives purchased false with its trimmed price.
     */
    private PurchaseStatus buildStatus(com.solnetia.hunter.billing.BillingResult result, String sku)
            throws IllegalStateException, com.solnetia.hunter.billing.BillingQueryException {
        // Check if the product is already purchased
        boolean purchaseStatus = false;
        List moreItemSkus = new ArrayList();
        moreItemSkus.add(sku);
        com.solnetia.hunter.billing.Inventory inventory = billingHelper
                .queryInventory(false, moreItemSkus);
        if (inventory.hasPurchase(sku) && inventory.getPurchase(sku).getPurchaseState() == 0) {
            purchaseStatus = true;
        }
        // build status response
        String price = null;
        if (!purchaseStatus) {
            com.solnetia.hunter.billing.Inventory skuDetails;
            try {
                skuDetails = billingHelper.querySkuDetails(sku);
            } catch (com.solnetia.hunter.billing.BillingQueryException e) {
                Log.e(LOG_TAG, "Failed to lookup pro edition price", e);
                skuDetails = null;
            }
            if (skuDetails != null && skuDetails.hasDetails(sku)) {
                com.solnetia.hunter.billing.SkuDetails skuDetail = skuDetails.getSkuDetails(sku);
                if (skuDetail != null) {
                    price = StringUtils.trimToNull(skuDetail.getPrice());
                }
            }
        }
        return new PurchaseStatus(sku, price, true, "", purchaseStatus);
    }

    /**
     * Order matters: statusStore and billingHelper must exist before setup can finish, because
     * SetupListener then calls queryPurchaseStatus, which reads statusStore and, through
     * fetchPurchaseStatus, uses billingHelper.
     */
    @Override
    public void onCreate() {
        super.onCreate();

        AppRater.incrementLaunchCount(this);

        statusStore = new PurchaseManager(this);

        billingHelper = new com.solnetia.hunter.billing.BillingHelper(this);

        // Fresh monitor for this setup run; SetupListener and fetchPurchaseStatus lock whichever
        // instance the field holds when they run.
        setupResult = new AtomicReference(null);
        // Start setup; the listener receives the setup result.
        String publicKey = getPublicKey();
        billingHelper.setPublicKey(publicKey);
        try {
            billingHelper.startSetup(new SetupListener(BillingApplication.this));
        } catch (IllegalStateException e) {
            // The IllegalStateException is ignored when setup has already reported a result, and
            // rethrown otherwise.
            if (setupResult.get() == null) {
                throw e;
            }
        }

        Log.i(LOG_TAG, "Erase cached purchase status");
        // Writing a null status stores a null SKU, which SharedPreferences treats as removing the
        // key, so loadCachedStatus returns null and the next fetch queries IAB instead of reusing
        // a status from an earlier run.
        saveCachedStatus(BillingApplication.this, null);

        scheduleSyncServices();
    }

    /**
     * Activities must pass their results here so that the billing helper receives the outcome of
     * the purchase flow PurchaseManager launches with request code 8000.
     */
    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        billingHelper.handleActivityResult(requestCode, resultCode, data);
    }

    /**
     * Disposal errors are only logged, so super.onTerminate still runs.
     */
    @Override
    public void onTerminate() {
        try {
            if (billingHelper != null) {
                billingHelper.dispose();
            }
            billingHelper = null;
        } catch (RuntimeException e) {
            Log.wtf(LOG_TAG, "Couldn't unregister IAB", e);
        }
        super.onTerminate();
    }

    /**
     * Sends one broadcast to each of three scheduling receivers, then starts the subclass's sync
     * services directly.
     */
    private void scheduleSyncServices() {
        sendBroadcast(new Intent(this, ScheduleHarvestStatusBroadcastReceiver.class));
        sendBroadcast(new Intent(this, ScheduleReportHarvestsBroadcastReceiver.class));
        sendBroadcast(new Intent(this, ScheduleWeatherUpdateBroadcastReceiver.class));
        startSyncServices();
        Log.i(LOG_TAG, "Sent broadcast to schedule sync services");
    }

    /**
     * Final, so every proxy handed out is registered in listeners; the delegate may be null, in
     * which case the proxy does nothing.
     */
    public final AdManager createAdProxy(Activity activity) {
        final AdManager delegate = createAdDelegate(activity);
        // forward events to app delegate if available.
        final AdHandlerProxy adHandler = new AdHandlerProxy(this, delegate);
        listeners.add(adHandler);
        return adHandler;
    }

    public abstract HarvestDatabase getRepository();

    public abstract BackendClient getBackendClient();

    public abstract SyncIntentService createSyncService(String syncType,
                                                        Bundle arguments);

    /*
    * Used by the default scheduling behavior.
    */
    public abstract void startSyncServices();

    /**
     * Wraps the report target in a fixed sentence: a target T gives "Harvest will be reported to T
     * when a data connection is available."
     */
    public String getReportingMessage() {
        StringBuilder msg = new StringBuilder();
        msg.append("Harvest will be reported to ");
        msg.append(getReportTarget());
        msg.append(" when a data connection is available.");
        return msg.toString();
    }

    public abstract String getReportTarget();

    public abstract Date getStartDate();

    public abstract Date getEndDate();

    protected abstract AdManager createAdDelegate(Activity activity);

    public abstract Intent createReportIntent(BaseSerializableRecord input);

    public abstract Intent createRegulationsIntent();

    public abstract String getSenderId();

    public abstract String getPackageLabel();

    public abstract GameSpecies[] getSpecies();

    public abstract String getNotReportedMessage(Harvest item);

    public abstract boolean isReportable(Harvest item);

    public abstract String getPublicKey();

    public abstract String getSku();

    /**
     * Rebuilds the persisted status from the preferences file and keys that saveCachedStatus
     * writes. A missing SKU key means no cache and returns null; other missing keys fall back to
     * false, null or 0, and a cacheDate of 0 makes needsRefresh treat the entry as expired.
     */
    private static CachedPurchaseStatus loadCachedStatus(Context ctx) {
        CachedPurchaseStatus result = null;
        SharedPreferences prefs = ctx.getSharedPreferences("MainActivity.iab",
                Context.MODE_PRIVATE);
        String sku = prefs.getString("sku", null);
        if (sku != null) {
            boolean success = prefs.getBoolean("success", false);
            String errorMsg = prefs.getString("errorMsg", null);
            boolean purchaseStatus = prefs.getBoolean("purchased", false);
            long cacheDate = prefs.getLong("cacheDate", 0);
            String price = prefs.getString("price", null);
            PurchaseStatus state = new PurchaseStatus(sku, price, success, errorMsg,
                    purchaseStatus);
            result = new CachedPurchaseStatus(cacheDate, state);
        }
        return result;
    }

    /**
     * Persists the status with the current time and returns it wrapped with that same time. A null
     * value writes null strings and false flags, which clears the SKU and with it the cache.
     * commit writes synchronously before returning.
     */
    static CachedPurchaseStatus saveCachedStatus(Context ctx,
                                                 PurchaseStatus value) {
        SharedPreferences prefs = ctx.getSharedPreferences("MainActivity.iab",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("sku", ((value != null) ? value.sku : null));
        editor.putBoolean("success", ((value != null) ? value.success : false));
        editor.putString("errorMsg", ((value != null) ? value.errorMsg : null));
        editor.putBoolean("purchased", ((value != null) ? value.purchased : false));
        editor.putString("price", ((value != null) ? value.price : null));
        long cacheDate = System.currentTimeMillis();
        editor.putLong("cacheDate", cacheDate);
        editor.commit();
        return new CachedPurchaseStatus(cacheDate, value);
    }

}
