/*
 * Lists the deer types with their display names; toString returns the display name and
 * fromDisplayName maps it back.
 */
package com.solnetia.hunter.harvest;

/** Type of deer */
public enum DeerType {
    ANTLERED_MALE("Antlered Male"),
    DOE("Doe"),
    BUTTON_BUCK("Button Buck");

    private final String displayName;

    private DeerType(String displayName) {
        this.displayName = displayName;
    }

    public String getDisplayName() {
        return displayName;
    }

    @Override
    public String toString() {
        return getDisplayName();
    }

    /**
     * Matches exactly, case included. For example, "doe" or null throws IllegalArgumentException
     * rather than returning null.
     */
    public static DeerType fromDisplayName(String displayName) {
        for (DeerType t : DeerType.values()) {
            if (t.getDisplayName().equals(displayName)) {
                return t;
            }
        }
        throw new IllegalArgumentException("Invalid displayName: " + displayName);
    }
}
