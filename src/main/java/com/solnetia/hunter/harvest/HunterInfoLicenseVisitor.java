/*
 * Rebuilds a license of the same kind with the hunter info given at construction, keeping its
 * license id and its number or last four of the id. Each visit dispatches to the matching withInfo
 * overload, which returns a new object.
 */
package com.solnetia.hunter.harvest;

class HunterInfoLicenseVisitor implements LicenseVisitor {

	private final HunterInfo hunterInfo;
	
	HunterInfoLicenseVisitor(HunterInfo hunterInfo) {
		
		this.hunterInfo = hunterInfo;
	}
	
	@Override
	public Object visit(BigGameHuntingLicense license) {

		return withInfo(license);
	}

	@Override
	public Object visit(ExemptHuntingLicense license) {

		return withInfo(license);
	}
	
	public BaseLicense withInfo(BigGameHuntingLicense license) {
		
		return new BigGameHuntingLicense(license.getLicenseId(), hunterInfo, license.getLicenseNumber());
	}
	
	public BaseLicense withInfo(ExemptHuntingLicense license) {
		
		return new ExemptHuntingLicense(license.getLicenseId(), hunterInfo, license.getLastFourOfId());
	}
}
