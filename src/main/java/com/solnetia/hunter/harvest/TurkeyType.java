/*
 * Turkey kinds with display labels returned by toString. fromDisplayName maps a label back by
 * exact, case-sensitive match and throws IllegalArgumentException for any other text, including
 * null.
 */
package com.solnetia.hunter.harvest;

public enum TurkeyType {
	
	BEARD_OVER_7_INCHES("Beard >= 7 Inches"),
	BEARD_UNDER_7_INCHES("Beard < 7 Inches"),
	FEMALE("Female Turkey");
	
	private TurkeyType(String displayName) {
		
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
	
	public static TurkeyType fromDisplayName(String displayName) {
		
		for(TurkeyType type : values()) {

			if (type.getDisplayName().equals(displayName)) return type;
		}
		
		throw new IllegalArgumentException("Invalid displayName: " + displayName);
	}
	
}
