package com.solnetia.hunter.harvest;

/**
 * Shows the license type and number (or last four of ID) of the report on the summary screen. The
 * type names are those of R.array.license_types: big game at 0, exempt at 1.
 */
class LicenseViewUpdater implements LicenseVisitor {

	final ReportHarvestActivity activity;

	LicenseViewUpdater(ReportHarvestActivity activity) {
		this.activity = activity;
	}

	@Override
	public Object visit(BigGameHuntingLicense license) {
		activity.licenseTypeView.setText(activity.getResources().getStringArray(R.array.license_types)[0]);
		activity.licenseNumberLabel.setText(R.string.license_number);
		activity.licenseNumberText.setText(license.getLicenseNumber());
		return null;
	}

	@Override
	public Object visit(ExemptHuntingLicense license) {
		activity.licenseTypeView.setText(activity.getResources().getStringArray(R.array.license_types)[1]);
		activity.licenseNumberLabel.setText(R.string.last_four_of_id);
		activity.licenseNumberText.setText(license.getLastFourOfId());
		return null;
	}
}
