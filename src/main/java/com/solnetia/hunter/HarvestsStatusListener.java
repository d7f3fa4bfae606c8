package com.solnetia.hunter;

import java.lang.ref.WeakReference;

/**
 * Holds the activity only weakly, so a late billing result never keeps a finished activity alive.
 */
class HarvestsStatusListener implements ResultCallback {
	private final WeakReference activityRef;

	@Override
	public void onResult(Object result) {
		handleStatus((PurchaseStatusProvider) result);
	}

	public HarvestsStatusListener(MyHarvestsActivity myHarvestsActivity) {
		this.activityRef = new WeakReference<MyHarvestsActivity>(myHarvestsActivity);
	}

	public void handleStatus(PurchaseStatusProvider statusProvider) {
		MyHarvestsActivity activity = (MyHarvestsActivity) this.activityRef.get();
		if (activity != null) {
			BillingApplication application = (BillingApplication) activity
					.getApplication();
			PurchaseStatus status = statusProvider.getStatus();
			// With no status, no loaded status or a purchase, the adManager is dropped; otherwise
			// it is created and started once, then refreshed on every result.
			if (status == null || !status.success || status.purchased) {
				activity.adManager = null;
			} else {
				if (activity.adManager == null) {
					activity.adManager = application
							.createAdProxy(activity);
					activity.adManager.onActivityCreated();
					activity.adManager.onStart();
				}
				activity.adManager.onResume();
			}
		}
	}
}
