package com.solnetia.hunter.harvest;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import java.util.Calendar;

/**
 * Shows the date picked in the dialog as the hunter's date of birth.
 */
class DatePickedListener implements DatePickerDialog.OnDateSetListener {

	final ReportHarvestHunterInfoActivity activity;

	DatePickedListener(ReportHarvestHunterInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
		Calendar date = Calendar.getInstance();
		date.clear();
		date.set(year, monthOfYear, dayOfMonth);
		activity.displayDateOfBirth(date.getTime());
	}
}
