/*
 * Pairs one hunting license with one animal record as a game-check submission. The id may start
 * null and be set later, while the license and animal are fixed at construction.
 */
package com.solnetia.hunter.harvest;

import com.solnetia.hunter.BaseSerializableRecord;

public class VaGameCheckRequest extends BaseSerializableRecord {
	
	private Long id;
	private final BaseLicense huntingLicense;
	private final AnimalInfo animalInfo;
	
	public VaGameCheckRequest(Long id, BaseLicense huntingLicense, AnimalInfo animalInfo) {
		this.id = id;
		this.huntingLicense = huntingLicense;
		this.animalInfo = animalInfo;
	}
	
	/**
	 * For a request not yet stored; the id starts null.
	 */
	public VaGameCheckRequest(BaseLicense huntingLicense, AnimalInfo animalInfo) {
		this(null, huntingLicense, animalInfo);
	}
	
	public Long getId() {
		return id;
	}
	
	public void setId(Long id) {
		this.id = id;
	}
	
	public BaseLicense getHuntingLicense() {
		return huntingLicense;
	}
	
	public AnimalInfo getAnimalInfo() {
		return animalInfo;
	}

	@Override
	public String toString() {
		return "VaGameCheckRequest [id=" + id + ", huntingLicense="
				+ huntingLicense + ", animalInfo=" + animalInfo + "]";
	}

}
