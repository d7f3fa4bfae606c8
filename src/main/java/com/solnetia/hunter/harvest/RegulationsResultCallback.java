package com.solnetia.hunter.harvest;

import com.solnetia.hunter.BillingApplication;
import com.solnetia.hunter.PurchaseStatus;
import com.solnetia.hunter.PurchaseStatusProvider;
import com.solnetia.hunter.ResultCallback;

import java.lang.ref.WeakReference;

class RegulationsResultCallback implements ResultCallback {
    /**
     * Only a weak reference is kept, so a pending result does not hold the activity in memory.
     */
    private final WeakReference activityRef;
    
    @Override
    public void onResult(Object interestingInfo) {
        handleResult((PurchaseStatusProvider) interestingInfo);
    }
    
    public RegulationsResultCallback(RegulationsActivity activity) {
        // Store a weak reference to the activity in case its freed before the
        // async call comes back
        this.activityRef = new WeakReference(activity);
    }
    
    /**
     * Process the result of the async call and update the user interface
     * 
     * @param provider
     */
    public void handleResult(PurchaseStatusProvider provider) {
        RegulationsActivity activity = (RegulationsActivity) activityRef.get();
        if (activity != null) {
            BillingApplication app = (BillingApplication) activity.getApplication();
            PurchaseStatus status = provider.getStatus();
            // No ads when the status is missing, not yet loaded or purchased. The adManager is
            // dropped in those cases.
            if (status == null || !status.success || status.purchased) {
                activity.adManager = null;
            } else {
                // The ad manager is created, started and shown once per activity, and later results
                // only refresh it.
                if (activity.adManager == null) {
                    activity.adManager = app.createAdProxy(activity);
                    activity.adManager.onActivityCreated();
                    activity.adManager.onStart();
                }
                activity.adManager.onResume();
            }
        }
    }
}
