/*
 * License type identified by a license number, which LicenseParamsVisitor sends as the license_num
 * field.
 */
package com.solnetia.hunter.harvest;

public class BigGameHuntingLicense extends BaseLicense {
	private final String licenseNumber;

	public BigGameHuntingLicense(Long id, HunterInfo hunterInfo, String licenseNumber) {
		super(id, hunterInfo);
		this.licenseNumber = licenseNumber;
	}

	public String getLicenseNumber() {
		return licenseNumber;
	}

	/**
	 * Routes the visitor to its BigGameHuntingLicense overload, so callers need no instanceof
	 * check or cast.
	 */
	@Override
	public Object accept(LicenseVisitor visitor) {
		return visitor.visit(this);
	}

	@Override
	public String toString() {
		return "BigGameHuntingLicense [licenseNumber=" + licenseNumber
				+ ", hunterInfo=" + getHunterInfo() + "]";
	}
}
