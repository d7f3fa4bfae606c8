package com.solnetia.hunter;

import java.lang.ref.WeakReference;

class LicenseStatusCallback implements ResultCallback {
  /**
   * Held weakly so a late status does not keep the activity alive. Once the reference is cleared,
   * the result is ignored.
   */
  private final WeakReference activityRef;

  @Override
  public void onResult(Object result) {
    handleStatus((PurchaseStatusProvider) result);
  }

  public LicenseStatusCallback(EditLicenseActivity activity) {
    this.activityRef = new WeakReference<EditLicenseActivity>(activity);
  }

  public void handleStatus(PurchaseStatusProvider result) {
    EditLicenseActivity activity = (EditLicenseActivity) activityRef.get();
    if (activity != null) {
      BillingApplication app = (BillingApplication) activity.getApplication();
      PurchaseStatus status = result.getStatus();
      // Ads load only for a status that was loaded and shows no purchase. A null status counts as
      // no ads.
      boolean loadAds = status != null && status.success && !status.purchased;
      if (loadAds) {
        // The adManager is created and started only once, and later results just refresh it.
        if (activity.adManager == null) {
          activity.adManager = app.createAdProxy(activity);
          activity.adManager.onActivityCreated();
          activity.adManager.onStart();
        }
        activity.adManager.onResume();
      } else {
        activity.adManager = null;
      }
    }
  }
}
