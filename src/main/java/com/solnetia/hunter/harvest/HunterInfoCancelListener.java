/*
 * On click, it hands the hunter-info activity an empty intent with RESULT_CANCELED and finishes
 * it, so a caller waiting for a result gets no request back.
 */
package com.solnetia.hunter.harvest;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

/**
 * Cancels the process and finishes the activity.
 *
 */
class HunterInfoCancelListener implements View.OnClickListener {

	final ReportHarvestHunterInfoActivity activity;
	
	HunterInfoCancelListener(ReportHarvestHunterInfoActivity activity) {

		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		
		Intent intent = new Intent();
		activity.setResult(Activity.RESULT_CANCELED, intent);
		activity.finish();
	}
}
