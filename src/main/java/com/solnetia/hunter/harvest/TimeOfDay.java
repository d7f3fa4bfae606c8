/*
 * Splits the day into two parts, before noon and afternoon, each with a display name that toString
 * returns.
 */
package com.solnetia.hunter.harvest;

/** Part of the day */
public enum TimeOfDay {
    BEFORE_NOON("Before Noon"),
    AFTERNOON(
            "Afternoon");

    private final String displayName;

    private TimeOfDay(String displayName) {
        this.displayName = displayName;
    }

    public String getDisplayName() {
        return displayName;
    }

    @Override
    public String toString() {
        return getDisplayName();
    }
}
