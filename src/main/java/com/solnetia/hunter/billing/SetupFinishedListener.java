package com.solnetia.hunter.billing;

/**
 * Told once, on the main thread, whether the billing service could be set up.
 */
public interface SetupFinishedListener {

    void onSetupFinished(BillingResult result);
}
