/*
 * Adds the license-specific identifier to the game-check form: license_num for a big-game license
 * and last_four_of_id for an exempt one, chosen by double dispatch through the license's accept.
 */
package com.solnetia.hunter.harvest;

import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

class LicenseParamsVisitor implements LicenseVisitor {
	final VaGameCheckClient client;
	private final List<NameValuePair> params;
	
	LicenseParamsVisitor(VaGameCheckClient client, List<NameValuePair> params) {
		this.client = client;
		this.params = params;
	}

	@Override
	public Object visit(BigGameHuntingLicense huntingLicense) {
		return addLicenseNumber(huntingLicense);
	}

	@Override
	public Object visit(ExemptHuntingLicense huntingLicense) {
		return addLastFourId(huntingLicense);
	}

	/**
	 * Unlike the hunter and animal fields, the identifier is added without a null check.
	 */
	public Void addLastFourId(ExemptHuntingLicense huntingLicense) {
		params.add(new BasicNameValuePair("last_four_of_id", huntingLicense.getLastFourOfId()));
		return null;
	}

	public Void addLicenseNumber(BigGameHuntingLicense huntingLicense) {
		params.add(new BasicNameValuePair("license_num", huntingLicense.getLicenseNumber()));
		return null;
	}
}
