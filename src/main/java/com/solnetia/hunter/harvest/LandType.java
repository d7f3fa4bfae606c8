/*
 * Lists the kinds of land a deer can be taken on, each with a display name that toString returns.
 * Unlike DeerType, it has no lookup from display name.
 */
package com.solnetia.hunter.harvest;

/** What type of land the deer was harvested on */
public enum LandType {
    PRIVATE_LAND("Private Land"),
    STATE_LAND(
            "State Land"),
    FEDERAL_LAND("Federal Land");

    private final String displayName;

    private LandType(String displayName) {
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
