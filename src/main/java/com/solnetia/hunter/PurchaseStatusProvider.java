package com.solnetia.hunter;

import android.app.Activity;

/**
 * Provides the In-App Billing purchase status and the purchase flow.
 */
public interface PurchaseStatusProvider {

    /**
     * Returns the current purchase status.
     */
    PurchaseStatus getStatus();

    /**
     * Starts the purchase flow.
     *
     * @param activity activity to pass to IAB
     */
    void purchase(Activity activity, ResultCallback callback);
}
