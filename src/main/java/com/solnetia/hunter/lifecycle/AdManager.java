package com.solnetia.hunter.lifecycle;

import android.view.ViewGroup;

/**
 * Ad slots that a screen drives through its own lifecycle. Screens get one from
 * BillingApplication.createAdProxy.
 */
public interface AdManager {

    /** Once, after the proxy is made for the screen. */
    void onActivityCreated();

    /** Once, after onActivityCreated: loads the ad. */
    void onStart();

    /** Each time the screen shows a fresh purchase status. */
    void onResume();

    void onPause();

    /** Hides the ads, for instance after a purchase. */
    void onStop();

    void onDestroy();

    /** Places an inline ad into the container; false when none was placed. */
    boolean showAd(ViewGroup container, int position);

    /** True when the ad used the Back press. */
    boolean handleBackPressed();
}
