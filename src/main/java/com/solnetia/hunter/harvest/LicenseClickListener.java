package com.solnetia.hunter.harvest;

import android.content.Intent;
import android.view.View;

/**
 * Reopens the hunting license form. The edited request comes back under request code 201.
 */
class LicenseClickListener implements View.OnClickListener {

	final ReportHarvestActivity activity;

	LicenseClickListener(ReportHarvestActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(activity, ReportHarvestHuntingLicenseActivity.class);
		intent.putExtra("MainActivity.gameCheckRequest", activity.gameCheckRequest);
		activity.startActivityForResult(intent, 201);
	}
}
