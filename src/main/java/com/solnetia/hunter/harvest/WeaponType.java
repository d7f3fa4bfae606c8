/*
 * Weapons a hunter can report; AnimalParamsVisitor sends the label, such as "Rifle", as
 * weapon_used.
 */
package com.solnetia.hunter.harvest;

public enum WeaponType {
	RIFLE("Rifle"), 
	SHOTGUN("Shotgun"), 
	MUZZLELOADER("Muzzleloader"), 
	BOW("Bow"), 
	CROSSBOW("Crossbow"), 
	PISTOL("Pistol");

	private final String label;
	
	private WeaponType(String label) {
		this.label = label;
	}
	
	public String getLabel() {
		return this.label;
	}
	
	@Override
	public String toString() {
		return this.label;
	}
}
