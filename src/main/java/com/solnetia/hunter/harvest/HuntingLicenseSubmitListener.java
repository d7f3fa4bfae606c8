/*
 * When submit is clicked, it validates the input for the selected license type and builds a check
 * request holding a new license. The request id, license id, hunter info and animal info come from
 * the request in the intent. An invalid input shows its error and ends the click. On success it
 * starts the hunter-info activity when not launched for a result, or returns the request with
 * RESULT_OK.
 */
package com.solnetia.hunter.harvest;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

class HuntingLicenseSubmitListener implements View.OnClickListener {

	final ReportHarvestHuntingLicenseActivity activity;
	
	HuntingLicenseSubmitListener(ReportHarvestHuntingLicenseActivity activity) {

		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		
		Intent callingIntent = activity.getIntent();
		VaGameCheckRequest callingRequest = (VaGameCheckRequest) callingIntent.getSerializableExtra("MainActivity.gameCheckRequest");
		
		Long requestId = null;
		if (callingRequest != null) requestId = callingRequest.getId();
		
		BaseLicense originalLicense = null;
		AnimalInfo animalInfo = null;
		
		if (callingRequest != null) originalLicense = callingRequest.getHuntingLicense(); 
		
		Long licenseId = null;
		HunterInfo hunterInfo = null;

		if (originalLicense != null) licenseId = originalLicense.getLicenseId();
		if (originalLicense != null) hunterInfo = originalLicense.getHunterInfo();

		// Both errors are cleared first, because only the input of the selected type is checked
		// and may set its error again.
		activity.licenseIdInput.setError(null);
		activity.lastFourInput.setError(null);
		
		BaseLicense license = null;
		
		if (activity.licenseTypeSpinner.getSelectedItemPosition() == 0) {
			// HUNTING LICENSE
						
			String licenseNumberStr = ReportHarvestHunterInfoActivity.textOf(activity.licenseIdInput);
			// Accepts seven digits with an optional VA prefix in any letter case, for example
			// "VA1234567", "va1234567" or "1234567".
			if (licenseNumberStr == null || !licenseNumberStr.matches("([Vv][Aa])?[0-9]{7}")) {
				
				String msg = activity.getResources().getString(R.string.missing_license_number_error);
				activity.licenseIdInput.setError(msg);
				return;
			}
						
			// Only the prefixed form can match with nine characters, so the prefix is dropped:
			// "va1234567" is stored as "1234567".
			String finalLicenseNumber = licenseNumberStr.length() == 9 ? licenseNumberStr.substring(2) : licenseNumberStr;
			license = new BigGameHuntingLicense(licenseId, hunterInfo, finalLicenseNumber);						
		} else {
			// EXEMPT LICENSE
			
			String lastFourIdStr = ReportHarvestHunterInfoActivity.textOf(activity.lastFourInput);
			// Any four non-whitespace characters pass, for example "A12B"; "12 4" and "12345"
			// fail.
			if (lastFourIdStr == null || ! lastFourIdStr.matches("\\S{4}")) {
				
				String msg = activity.getResources().getString(R.string.missing_last_four_of_id_error);
				activity.lastFourInput.setError(msg);
				return;
			}
			
			license = new ExemptHuntingLicense(licenseId, hunterInfo, lastFourIdStr);				
		} 
		
		if (callingRequest != null) animalInfo = callingRequest.getAnimalInfo();
		
		VaGameCheckRequest request = new VaGameCheckRequest(requestId, license, animalInfo);
		
		if (activity.getCallingActivity() == null) {
			
			Intent intent = new Intent(activity, ReportHarvestHunterInfoActivity.class);
			intent.putExtra("MainActivity.gameCheckRequest", request);
			activity.startActivity(intent);
		} else {
			
			Intent intent = new Intent();
			intent.putExtra("MainActivity.gameCheckRequest", request);
			activity.setResult(Activity.RESULT_OK, intent);
			activity.finish();
		}
	}
}
