package com.solnetia.hunter.harvest;

import android.content.Intent;
import android.view.View;

/**
 * Reopens the hunter info form. The edited request comes back under request code 301.
 */
class HunterInfoClickListener implements View.OnClickListener {

	final ReportHarvestActivity activity;

	HunterInfoClickListener(ReportHarvestActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(activity, ReportHarvestHunterInfoActivity.class);
		intent.putExtra("MainActivity.gameCheckRequest", activity.gameCheckRequest);
		activity.startActivityForResult(intent, 301);
	}
}
