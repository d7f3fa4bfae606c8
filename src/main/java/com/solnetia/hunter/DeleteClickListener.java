/*
 * Confirms a harvest deletion. It deletes the displayed harvest by id, shows a short toast and
 * finishes the activity. The workFragment's harvestHolder must still be set when it runs.
 */
package com.solnetia.hunter;

import android.content.DialogInterface;
import android.widget.Toast;

class DeleteClickListener implements DialogInterface.OnClickListener
{
	final HarvestDetailActivity activity;

	DeleteClickListener(
		HarvestDetailActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(
		DialogInterface dialog,
		int which)
	{
		HarvestDatabase logBook =
			activity.app.getRepository();

		logBook.deleteHarvest(
			activity.workFragment.harvestHolder.getItem().getHarvestId());
		Toast.makeText(activity,
			"Harvest deleted." , Toast.LENGTH_SHORT).show();

		activity.finish();
	}
}
