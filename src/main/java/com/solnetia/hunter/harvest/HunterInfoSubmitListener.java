/*
 * When submit is clicked, it validates the hunter-info form and, if every checked field passes,
 * builds a new check request carrying the updated hunter info. The request in the activity's
 * intent supplies the request id, animal info, license and existing hunter-info id that are
 * carried over. Each failing field shows its error and adds it to a list, and any error ends the
 * click with nothing sent. On success the request either starts ReportHarvestActivity, when the
 * activity was not started for a result, or goes back to the caller with RESULT_OK.
 */
package com.solnetia.hunter.harvest;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.view.View;

import com.solnetia.hunter.StringUtils;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

class HunterInfoSubmitListener implements View.OnClickListener {

	final ReportHarvestHunterInfoActivity activity;
	
	HunterInfoSubmitListener(ReportHarvestHunterInfoActivity activity) {

		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		
		Intent callingIntent = activity.getIntent();
		VaGameCheckRequest callingRequest = (VaGameCheckRequest) callingIntent.getSerializableExtra("MainActivity.gameCheckRequest");
		
		Long requestId = null;
		if (callingRequest != null) requestId = callingRequest.getId();
		
		AnimalInfo animalInfo = null;
		BaseLicense originalLicense = null;
		
		if (callingRequest != null) {

			animalInfo = callingRequest.getAnimalInfo();
			originalLicense = callingRequest.getHuntingLicense();
		}
		
		Long hunterInfoId = null;

		// Keeps the id of the hunter info on the original license, so the rebuilt HunterInfo has
		// the same identity; it stays null when there is no license or no hunter info.
		if (originalLicense != null && originalLicense.getHunterInfo() != null) hunterInfoId = originalLicense.getHunterInfo().getId();

		List<String> errors = new ArrayList<String>();

		String firstNameStr = ReportHarvestHunterInfoActivity.textOf(activity.firstNameInput);
		// Each field's error is cleared before its check, so a field fixed since the last click no
		// longer shows its old message.
		activity.firstNameInput.setError(null);
		if (firstNameStr == null) {
			
			String error = activity.getResources().getString(R.string.first_name_error);
			errors.add(error);
			activity.firstNameInput.setError(error);
		}

		String lastNameStr = ReportHarvestHunterInfoActivity.textOf(activity.lastNameInput);
		activity.lastNameInput.setError(null);
		if (lastNameStr == null) {
			
			String error = activity.getResources().getString(R.string.last_name_error);
			errors.add(error);
			activity.lastNameInput.setError(error);
		}
		
		NameSuffix suffix = (NameSuffix) activity.suffixSpinner.getSelectedItem();
		
		String address1Str = ReportHarvestHunterInfoActivity.textOf(activity.address1Input);
		activity.address1Input.setError(null);
		// The first address line must contain at least one letter: "123" fails while "123 Main St"
		// passes.
		if (address1Str == null || !address1Str.matches(".*[a-zA-Z].*")) {
			
			String error = activity.getResources().getString(R.string.address1_error);
			errors.add(error);
			activity.address1Input.setError(error);
		}
		
		String address2Str = ReportHarvestHunterInfoActivity.textOf(activity.address2Input);
		
		String cityStr = ReportHarvestHunterInfoActivity.textOf(activity.cityInput);
		activity.cityInput.setError(null);
		// Only ASCII letters and spaces are allowed across the whole city, so "St. Paul" fails on
		// the dot.
		if (cityStr == null || !cityStr.matches("[a-zA-Z ]+")) {
			
			String error = activity.getResources().getString(R.string.city_error);
			errors.add(error);
			activity.cityInput.setError(error);
		}
		
		State state = (State) activity.stateSpinner.getSelectedItem();
		
		String zipStr = ReportHarvestHunterInfoActivity.textOf(activity.zipInput);
		activity.zipInput.setError(null);
		// It must be exactly five digits, so a ZIP+4 such as "12345-6789" fails.
		if (zipStr == null || !zipStr.matches("[0-9]{5}")) {
			
			String error = activity.getResources().getString(R.string.zip_code_error);
			errors.add(error);
			activity.zipInput.setError(error);			
		}
		
		String dobStr = StringUtils.trimToNull(activity.dobView.getText().toString());
		activity.dobView.setError(null);
		
		Date dob = null;
		// Text that does not parse leaves dob null, and the next check reports that as an error;
		// the ParseException itself is only logged.
		if (dobStr != null) {

			try {

				dob = activity.dateFormat.parse(dobStr);
			} catch (ParseException e) {

				Log.i(ReportHarvestHunterInfoActivity.tag, e.getMessage());
			}
		}

		// The date of birth must lie at least one day in the past
		if (dob == null || dob.getTime() >= System.currentTimeMillis() - 86400000L) {
			
			// 86,400,000 ms is 24 hours, so this error also covers any date that parses to a
			// moment within the last day or in the future.
			String error = activity.getResources().getString(R.string.dob_error);
			errors.add(error);
			activity.dobView.setError(error);
		}
		
		String emailStr = ReportHarvestHunterInfoActivity.textOf(activity.emailInput);
		if (emailStr != null && !emailStr.matches("^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$")) {
			
			String error = activity.getResources().getString(R.string.email_error);
			errors.add(error);
			activity.emailInput.setError(error);			
		}
		
		String phone1Str = null;
		String phone2Str = null;
		String phone3Str = null;
		
		String phoneStr = ReportHarvestHunterInfoActivity.textOf(activity.phoneInput);
		activity.phoneInput.setError(null);
		if (phoneStr != null) {
			
			// The split is read as area code, prefix and line number, any of which may be null.
			// Each part that is present must have 3, 3 and 4 characters respectively.
			String[] phoneParts = ReportHarvestHunterInfoActivity.splitPhoneNumber(phoneStr);
			phone1Str = phoneParts[0];
			phone2Str = phoneParts[1];
			phone3Str = phoneParts[2];
			
			if ((phone3Str != null && phone3Str.length() != 4) || 
					(phone2Str != null && phone2Str.length() != 3) || 
					(phone1Str != null && phone1Str.length() != 3)) {
				
				String error = activity.getResources().getString(R.string.phone_error);
				errors.add(error);
				activity.phoneInput.setError(error);
			}
		}

		// Returning here leaves the activity open with every failing field marked, so the user can
		// correct them and click again.
		if (errors.size() > 0) return;
		
		HunterInfo hunterInfo = new HunterInfo();
		
		hunterInfo.setId(hunterInfoId);
		hunterInfo.setFirstName(firstNameStr);
		hunterInfo.setLastName(lastNameStr);
		hunterInfo.setMiddleInitial(null);
		hunterInfo.setNameSuffix(suffix);		
		hunterInfo.setAddress1(address1Str);
		hunterInfo.setAddress2(address2Str);
		hunterInfo.setCity(cityStr);
		hunterInfo.setDateOfBirth(dob);
		hunterInfo.setEmailAddress(emailStr);
		hunterInfo.setPhoneAreaCode(phone1Str);
		hunterInfo.setPhonePrefix(phone2Str);
		hunterInfo.setPhoneSuffix(phone3Str);
		hunterInfo.setState(state);
		hunterInfo.setZipCode(zipStr);
		
		BaseLicense license = originalLicense;
		// With no existing license, a big-game license with a null id and null number is created
		// to carry the hunter info. Otherwise the visitor copies the existing license of either
		// kind with the new hunter info attached.
		if (license == null) {

			license = new BigGameHuntingLicense(null, hunterInfo, null);
		} else {

			license = (BaseLicense) license.accept(new HunterInfoLicenseVisitor(hunterInfo));
		}
		
		VaGameCheckRequest request = new VaGameCheckRequest(requestId, license, animalInfo);
		
		// getCallingActivity is null when the activity was launched with startActivity rather than
		// for a result, so the flow moves on to ReportHarvestActivity. A caller waiting for a
		// result gets the request back instead.
		if (activity.getCallingActivity() == null) {
			
			Intent intent = new Intent(activity, ReportHarvestActivity.class);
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
