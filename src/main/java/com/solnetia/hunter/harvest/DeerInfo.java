/*
 * Mutable holder for one deer harvest's details. Every field starts null and is filled through
 * setters, and AnimalParamsVisitor sends only the fields that are still non-null.
 */
package com.solnetia.hunter.harvest;

public class DeerInfo extends AnimalInfo {
	
	private DeerType deerType;
	private WeaponType weaponUsed;
	private LandType killLocation;
	private TagType tagType;
	private County countyOfKill;
	/**
	 * Boxed so that null can mean "no count"; a primitive int would default to 0 and always be
	 * sent.
	 */
	private Integer antlerPoints;
	
	public DeerType getDeerType() {
		return deerType;
	}
	
	public void setDeerType(DeerType deerType) {
		this.deerType = deerType;
	}
	
	public WeaponType getWeaponUsed() {
		return weaponUsed;
	}
	
	public void setWeaponUsed(WeaponType weaponUsed) {
		this.weaponUsed = weaponUsed;
	}
	
	public LandType getKillLocation() {
		return killLocation;
	}
	
	public void setKillLocation(LandType killLocation) {
		this.killLocation = killLocation;
	}
	
	public TagType getTagType() {
		return tagType;
	}
	
	public void setTagType(TagType tagType) {
		this.tagType = tagType;
	}
	
	public County getCountyOfKill() {
		return countyOfKill;
	}
	
	public void setCountyOfKill(County countyOfKill) {
		this.countyOfKill = countyOfKill;
	}
	
	/**
	 * Returns null when unset; unboxing that null would throw NullPointerException, which is why
	 * AnimalParamsVisitor checks it before Integer.toString.
	 */
	public Integer getAntlerPoints() {
		return antlerPoints;
	}
	
	public void setAntlerPoints(Integer antlerPoints) {
		this.antlerPoints = antlerPoints;
	}

	/**
	 * Dispatches to visitDeerInfo, which tells the visitor this is a deer without a cast.
	 */
	@Override
	public Object accept(AnimalInfoVisitor visitor) {
		return visitor.visitDeerInfo(this);
	}

	@Override
	public String toString() {
		// The id shown here is the animal id from the base class.
		return "DeerInfo [deerType=" + deerType + ", weaponUsed=" + weaponUsed
				+ ", killLocation=" + killLocation + ", tagType=" + tagType
				+ ", countyOfKill=" + countyOfKill + ", antlerPoints="
				+ antlerPoints + ", id=" + getId() + "]";
	}
}
