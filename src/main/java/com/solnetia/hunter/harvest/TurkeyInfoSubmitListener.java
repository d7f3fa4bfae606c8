/*
 * When submit is clicked, it builds a TurkeyInfo from the five spinner selections and wraps it in
 * a check request with the request id and license from the intent's request. No field is validated
 * here. When the activity was not started for a result, it moves on to the license screen if the
 * license or its hunter info is still missing, and otherwise to ReportHarvestActivity. A caller
 * waiting for a result gets the request back with RESULT_OK.
 */
package com.solnetia.hunter.harvest;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.solnetia.hunter.SpinnerAdapters;

class TurkeyInfoSubmitListener implements View.OnClickListener {

	final TurkeyInfoActivity activity;
	
	TurkeyInfoSubmitListener(TurkeyInfoActivity activity) {

		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		
		Intent callingIntent = activity.getIntent();
		VaGameCheckRequest callingRequest = (VaGameCheckRequest) callingIntent.getSerializableExtra("MainActivity.gameCheckRequest");
		
		Long reportId = null;
		// Reusing the previous animal info's id ties the rebuilt TurkeyInfo to the same report; it
		// stays null for a new request or one without animal info.
		if (callingRequest != null && callingRequest.getAnimalInfo() != null) reportId = callingRequest.getAnimalInfo().getId();

		TurkeyInfo info = new TurkeyInfo();
		
		info.setId(reportId);
		info.setCountyOfKill((County) SpinnerAdapters.getSelectedItem(activity.killCountySpinner));
		info.setKillLocation((LandType) SpinnerAdapters.getSelectedItem(activity.killLocationSpinner));
		info.setKillTime((TimeOfDay) SpinnerAdapters.getSelectedItem(activity.killTimeSpinner));
		info.setTurkeyType((TurkeyType) SpinnerAdapters.getSelectedItem(activity.turkeyTypeSpinner));
		info.setWeapon((WeaponType) SpinnerAdapters.getSelectedItem(activity.weaponSpinner));
		
		BaseLicense license = null;
		
		if (callingRequest != null) license = callingRequest.getHuntingLicense();
		
		Long requestId = null;
		if (callingRequest != null) requestId = callingRequest.getId();
		
		VaGameCheckRequest request = new VaGameCheckRequest(requestId, license, info);
		
		if (activity.getCallingActivity() == null) {
			
			if (request.getHuntingLicense() == null || request.getHuntingLicense().getHunterInfo() == null) {

				Intent intent = new Intent(activity, ReportHarvestHuntingLicenseActivity.class);
				intent.putExtra("MainActivity.gameCheckRequest", request);
				activity.startActivity(intent);		
			} else {

				Intent intent = new Intent(activity, ReportHarvestActivity.class);
				intent.putExtra("MainActivity.gameCheckRequest", request);
				activity.startActivity(intent);			
			}
		} else {
			
			Intent intent = new Intent();
			intent.putExtra("MainActivity.gameCheckRequest", request);
			activity.setResult(Activity.RESULT_OK, intent);
			activity.finish();			
		}		
	}	
}
