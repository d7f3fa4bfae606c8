/*
 * Tag kinds whose display names serve both getDisplayName and toString, so string conversion
 * yields the label rather than the constant name.
 */
package com.solnetia.hunter.harvest;

public enum TagType {

	BIG_GAME("Big Game"),
	
	NOT_REQUIRED("Tag Not Required"),
	
	BONUS_PERMIT("Bonus Permit Tag"),
	
	DMAP("DMAP Tag"),
	
	DCAP("DCAP Tag"),
	
	DPOP("DPOP Tag");
	
	private TagType(String displayName) {
		
		this.displayName = displayName;
	}
	
	private final String displayName;
	
	public String getDisplayName() {
		
		return displayName;
	}
	
	@Override
	public String toString() {

		return displayName;
	}
}
