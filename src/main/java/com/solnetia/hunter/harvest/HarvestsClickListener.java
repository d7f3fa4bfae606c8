package com.solnetia.hunter.harvest;

import android.content.Intent;
import android.view.View;

import com.solnetia.hunter.MyHarvestsActivity;

/**
 * Submits the report: My Harvests saves the request as a harvest and sends it to the game check
 * service.
 */
class HarvestsClickListener implements View.OnClickListener {

	final ReportHarvestActivity activity;

	HarvestsClickListener(ReportHarvestActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(activity, MyHarvestsActivity.class);
		intent.putExtra("MyHarvestsActivity.gameCheckRequest", activity.gameCheckRequest);
		activity.startActivity(intent);
	}
}
