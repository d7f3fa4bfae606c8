/*
 * Shows only the input row that matches the chosen license type. Spinner position 1 shows the
 * exempt row and hides the big-game row, and any other position does the reverse. Both callbacks
 * log the event under the activity's tag.
 */
package com.solnetia.hunter.harvest;

import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

class HuntingLicenseSpinnerListener implements AdapterView.OnItemSelectedListener {

	final ReportHarvestHuntingLicenseActivity activity;
	
	HuntingLicenseSpinnerListener(ReportHarvestHuntingLicenseActivity activity) {

		this.activity = activity;
	}
	
	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

		Log.i(ReportHarvestHuntingLicenseActivity.tag, "Item selected: " + position);
		
		if (activity.licenseTypeSpinner.getSelectedItemPosition() == 1) {
			
			activity.biggameLicenseRow.setVisibility(View.GONE);
			activity.exemptLicenseRow.setVisibility(View.VISIBLE);						
		} else {
			
			activity.biggameLicenseRow.setVisibility(View.VISIBLE);
			activity.exemptLicenseRow.setVisibility(View.GONE);									
		}		
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {

		Log.i(ReportHarvestHuntingLicenseActivity.tag, "Nothing selected");				
	}
}
