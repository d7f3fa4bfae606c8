/*
 * Holds the details of a turkey harvest (turkey type, weapon, land type, time of day and county),
 * alongside the id inherited from AnimalInfo. accept routes an AnimalInfoVisitor to
 * visitTurkeyInfo, which is how HarvestTypeVisitor maps this record to GameSpecies.TURKEY.
 */
package com.solnetia.hunter.harvest;

public class TurkeyInfo extends AnimalInfo {

	private TurkeyType turkeyType;
	private WeaponType weapon;
	private LandType killLocation;
	private TimeOfDay killTime;
	private County countyOfKill;

	public TurkeyType getTurkeyType() {
		return turkeyType;
	}

	public void setTurkeyType(TurkeyType turkeyType) {
		this.turkeyType = turkeyType;
	}

	public WeaponType getWeapon() {
		return weapon;
	}

	public void setWeapon(WeaponType weapon) {
		this.weapon = weapon;
	}

	public LandType getKillLocation() {
		return killLocation;
	}

	public void setKillLocation(LandType killLocation) {
		this.killLocation = killLocation;
	}

	public TimeOfDay getKillTime() {
		return killTime;
	}

	public void setKillTime(TimeOfDay killTime) {
		this.killTime = killTime;
	}

	public County getCountyOfKill() {
		return countyOfKill;
	}

	public void setCountyOfKill(County countyOfKill) {
		this.countyOfKill = countyOfKill;
	}
	
	@Override
	public Object accept(AnimalInfoVisitor visitor) {
		
		return visitor.visitTurkeyInfo(this);
	}

	@Override
	public String toString() {
		// The inherited id is appended last, read through getId().
		return "TurkeyInfo [turkeyType=" + turkeyType + ", weapon=" + weapon
				+ ", killLocation=" + killLocation + ", killTime=" + killTime
				+ ", countyOfKill=" + countyOfKill
				+ ", id=" + getId() + "]";
	}
}
