/*
 * Turns the animal part of a game-check request into form fields and picks the upload URL for that
 * species. submitGameCheck passes in a shared parameter list and an empty URL holder. The animal
 * record's accept method routes to the turkey or deer branch, which sets the holder to the
 * client's matching URL and appends only the non-null fields.
 */
package com.solnetia.hunter.harvest;

import java.net.URL;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Keeps no state beyond the caller's list and URL holder, so an instance fills only the objects it
 * was built with.
 */
class AnimalParamsVisitor implements AnimalInfoVisitor {
	final VaGameCheckClient client;
	private final AtomicReference<URL> resultUrl;
	private final List<NameValuePair> params;

	AnimalParamsVisitor(VaGameCheckClient client, AtomicReference<URL> resultUrl, List<NameValuePair> params) {
		this.client = client;
		this.resultUrl = resultUrl;
		this.params = params;
	}
	
	@Override
	public Object visitTurkeyInfo(TurkeyInfo turkeyInfo) {
		return addTurkeyParams(turkeyInfo);
	}

	@Override
	public Object visitDeerInfo(DeerInfo deerInfo) {
		return addDeerParams(deerInfo);
	}

	public Void addDeerParams(DeerInfo deerInfo) {
		// The URL is set before any field check, so a deer record with every field null still
		// yields the deer endpoint.
		resultUrl.set(client.deerGameCheckUrl);
		if(deerInfo.getDeerType() != null) {
			params.add(new BasicNameValuePair("deer_type", deerInfo.getDeerType().getDisplayName()));
		}
		if(deerInfo.getWeaponUsed() != null) {
			params.add(new BasicNameValuePair("weapon_used", deerInfo.getWeaponUsed().getLabel()));
		}
		if(deerInfo.getKillLocation() != null) {
			params.add(new BasicNameValuePair("kill_made_on", deerInfo.getKillLocation().getDisplayName()));
		}
		if(deerInfo.getTagType() != null) {
			params.add(new BasicNameValuePair("type_of_tag", deerInfo.getTagType().getDisplayName()));
		}
		if(deerInfo.getCountyOfKill() != null) {
			params.add(new BasicNameValuePair("county", deerInfo.getCountyOfKill().getLabel()));
		}
		// Antler points are sent as a decimal string, so 8 becomes "8".
		if(deerInfo.getAntlerPoints() != null) {
			params.add(new BasicNameValuePair("antler_points", Integer.toString(deerInfo.getAntlerPoints())));
		}
		return null;
	}

	public Void addTurkeyParams(TurkeyInfo turkeyInfo) {
		// Turkey records send kill_time but no tag type or antler points.
		resultUrl.set(client.turkeyGameCheckUrl);
		if(turkeyInfo.getTurkeyType() != null) {
			params.add(new BasicNameValuePair("turkey_type", turkeyInfo.getTurkeyType().getDisplayName()));
		}
		if(turkeyInfo.getWeapon() != null) {
			params.add(new BasicNameValuePair("weapon_used", turkeyInfo.getWeapon().getLabel()));
		}
		if(turkeyInfo.getKillLocation() != null) {
			params.add(new BasicNameValuePair("kill_made_on", turkeyInfo.getKillLocation().getDisplayName()));
		}
		if(turkeyInfo.getKillTime() != null) {
			params.add(new BasicNameValuePair("kill_time", turkeyInfo.getKillTime().getDisplayName()));
		}
		if(turkeyInfo.getCountyOfKill() != null) {
			params.add(new BasicNameValuePair("county", turkeyInfo.getCountyOfKill().getLabel()));
		}
		return null;
	}
}
