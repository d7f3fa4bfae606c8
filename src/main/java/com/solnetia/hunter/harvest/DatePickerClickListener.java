/*
 * Shows the date of birth picker dialog when its view is clicked.
 */
package com.solnetia.hunter.harvest;

import android.app.DatePickerDialog;
import android.view.View;

/**
 * Opens the date of birth picker.
 */
class DatePickerClickListener implements View.OnClickListener {

	final ReportHarvestHunterInfoActivity activity;
	/**
	 * Built by the caller; every click shows this same dialog again.
	 */
	private final DatePickerDialog dialog;

	DatePickerClickListener(ReportHarvestHunterInfoActivity activity, DatePickerDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.show();
	}
}
