/*
 * Reacts to purchase-status updates by creating or dropping the activity's ad manager. The
 * activity is held through a WeakReference, so an update that arrives after the activity has been
 * collected is ignored. A new manager gets onActivityCreated and then onStart, and every
 * qualifying update calls onResume, even on a manager that was already resumed. Clearing only
 * drops the reference and calls no method on the manager.
 */
package com.solnetia.hunter;

import java.lang.ref.WeakReference;

class StateListener
	implements ResultCallback
{
	private final WeakReference activityRef;

	// -------------------------------------------------------------------------

	@Override
	public void onResult(
		Object value)
	{
		onStateChanged((PurchaseStatusProvider)value);
	}

	public StateListener(
		HarvestDetailActivity activity)
	{
		activityRef =
			new WeakReference(activity);
	}

	// -------------------------------------------------------------------------

	public void onStateChanged(
		PurchaseStatusProvider value)
	{
		HarvestDetailActivity activity =
			(HarvestDetailActivity)activityRef.get();

		if (activity != null)
		{
			BillingApplication app =
				(BillingApplication)activity.getApplication();

			PurchaseStatus state = value.getStatus();
			// The adManager is created once, only when the state is loaded and not purchased; any
			// other state clears it.
			if (state != null && state.success && !state.purchased)
			{
				if (activity.adManager == null)
				{
					activity.adManager = app.createAdProxy(activity);
					activity.adManager.onActivityCreated();
					activity.adManager.onStart();
				}

				activity.adManager.onResume();
			}
			else
			{
				activity.adManager = null;
			}
		}
	}
}
