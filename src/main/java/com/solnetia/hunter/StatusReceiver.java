/*
 * Logs each broadcast it receives and restarts the activity's loader with id 2, with the activity
 * as callbacks, so status data is reloaded. It never reads the intent's contents.
 */
package com.solnetia.hunter;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

class StatusReceiver extends BroadcastReceiver
{
	final HarvestDetailActivity activity;

	// -------------------------------------------------------------------------

	public StatusReceiver(
		HarvestDetailActivity activity)
	{
		super();
		this.activity = activity;
	}

	// -------------------------------------------------------------------------

	@Override
	public void onReceive(
		Context context,
		Intent intent)
	{
		Log.i(HarvestDetailActivity.TAG, "Received status updates");
		activity.getSupportLoaderManager().restartLoader(
				2, null, activity);
	}
}
