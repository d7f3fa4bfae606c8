/*
 * On click, it hands the license activity an empty intent with RESULT_CANCELED and finishes it, so
 * a caller waiting for a result gets no request back.
 */
package com.solnetia.hunter.harvest;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

/**
 * Cancels the process and finishes the activity.
 *
 */
class HuntingLicenseCancelListener implements View.OnClickListener {

	final ReportHarvestHuntingLicenseActivity activity;
	
	HuntingLicenseCancelListener(ReportHarvestHuntingLicenseActivity activity) {

		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		
		Intent intent = new Intent();
		activity.setResult(Activity.RESULT_CANCELED, intent);
		activity.finish();
	}
}
