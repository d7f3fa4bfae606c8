/*
 * Turns a purchase-status result into ad handling on a weakly held weather activity. Ads are
 * created and resumed only when the status succeeded and nothing was purchased; otherwise the
 * activity's ad manager is dropped.
 */
package com.solnetia.hunter;

import java.lang.ref.WeakReference;

class WeatherLoaderCallback implements ResultCallback {

    /**
     * Weak, so a late result does not keep a closed activity alive; a collected activity means the
     * result is ignored.
     */
    private final WeakReference activityRef;

    public WeatherLoaderCallback(WeatherActivity activity) {
        activityRef = new WeakReference(activity);
    }
    
    @Override
    public void onResult(Object object) {
        // The result must be a PurchaseStatusProvider, or this cast throws ClassCastException.
        onStateChanged((PurchaseStatusProvider) object);
    }

    public void onStateChanged(PurchaseStatusProvider purchaseStatus) {
        final WeatherActivity activity = (WeatherActivity) activityRef.get();
        if (activity != null) {
            final BillingApplication application = (BillingApplication) activity.getApplication();
            final PurchaseStatus status = purchaseStatus.getStatus();

            // Check whether the app should show advertisements.
            final boolean showAd = (status != null) && status.success && !status.purchased;

            // For example, success=true with purchased=false shows ads, while success=false or a
            // null status shows none.
            if (showAd) {
                // The ad proxy is built once and sent the created and started calls before its
                // first resume; later results only resume it.
                if (activity.adManager == null) {
                    // Instantiate an ad container.
                    activity.adManager = application.createAdProxy(activity);
                    activity.adManager.onActivityCreated();
                    activity.adManager.onStart();
                }

                // Add ad container to view.
                activity.adManager.onResume();
            } else {
                // The reference is cleared without calling anything further on the old manager.
                activity.adManager = null;
            }
        }
    }
}
