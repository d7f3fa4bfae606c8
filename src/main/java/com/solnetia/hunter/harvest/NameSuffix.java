package com.solnetia.hunter.harvest;

/**
 * Suffix of the hunter's name. The constant name is what is sent and stored; the display name is
 * shown, and NONE is never sent.
 */
public enum NameSuffix {
	NONE("None"),
	JR("Jr."),
	SR("Sr."),
	II("II"),
	III("III"),
	IV("IV");

	private final String displayName;

	private NameSuffix(String displayName) {
		this.displayName = displayName;
	}

	public String getDisplayName() {
		return displayName;
	}

	/**
	 * Spinners show the display name.
	 */
	@Override
	public String toString() {
		return getDisplayName();
	}
}
