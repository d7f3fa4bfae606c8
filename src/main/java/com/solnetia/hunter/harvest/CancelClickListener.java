package com.solnetia.hunter.harvest;

import android.content.Intent;
import android.view.View;

import com.solnetia.hunter.MainActivity;

/**
 * Drops the report and goes back to the main menu, closing the report screens above it.
 */
class CancelClickListener implements View.OnClickListener {

	final ReportHarvestActivity activity;

	CancelClickListener(ReportHarvestActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(activity, MainActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		activity.startActivity(intent);
	}
}
