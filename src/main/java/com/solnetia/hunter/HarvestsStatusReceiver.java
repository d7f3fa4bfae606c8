/*
 * Broadcast receiver that, on any broadcast it gets, reloads every harvest summary from the
 * application's repository and replaces the harvest list adapter's items with them.
 */
package com.solnetia.hunter;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.widget.ListView;

import java.util.List;

class HarvestsStatusReceiver extends BroadcastReceiver {
	private final BillingApplication application;
	private final HarvestListAdapter adapter;

	/**
	 * The adapter is looked up only once, here. So the activity's harvests_list ListView must
	 * already exist and hold a HarvestListAdapter when this is constructed.
	 */
	public HarvestsStatusReceiver(MyHarvestsActivity myHarvestsActivity) {
		this.application = (BillingApplication) myHarvestsActivity
				.getApplication();
		this.adapter = ((HarvestListAdapter) ((ListView) myHarvestsActivity
				.findViewById(IdRes.harvests_list)).getAdapter());
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		Log.i(MyHarvestsActivity.TAG, "Received status updates");
		// The intent's contents are ignored: every broadcast triggers a full reload.
		List items = application.getRepository().getHarvestSummaries();
		adapter.replaceItems(items);
	}
}
