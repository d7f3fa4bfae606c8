/*
 * Each visit sets the license-type spinner to the license's kind, puts its value in the matching
 * input and clears the other input; the Void results are always null.
 */
package com.solnetia.hunter.harvest;

/**
 * Fills in the form fields with the data from the existing hunting license.
 *
 */
class HuntingLicenseFormFiller implements LicenseVisitor {
	
	final ReportHarvestHuntingLicenseActivity activity;
	
	HuntingLicenseFormFiller(ReportHarvestHuntingLicenseActivity activity) {

		this.activity = activity;
	}

	@Override
	public Object visit(BigGameHuntingLicense license) {

		return fillLicenseNumber(license);
	}

	@Override
	public Object visit(ExemptHuntingLicense license) {

		return fillLastFour(license);
	}
	
	public Void fillLastFour(ExemptHuntingLicense license) {
		
		// Position 1 stands for the exempt type and 0 for big game, the same positions the spinner
		// and submit listeners read.
		activity.licenseTypeSpinner.setSelection(1);
		activity.lastFourInput.setText(license.getLastFourOfId());
		activity.licenseIdInput.setText(null);
		return null;
	}
	
	public Void fillLicenseNumber(BigGameHuntingLicense license) {
		
		activity.licenseTypeSpinner.setSelection(0);
		activity.lastFourInput.setText(null);
		activity.licenseIdInput.setText(license.getLicenseNumber());
		return null;
	}
}
