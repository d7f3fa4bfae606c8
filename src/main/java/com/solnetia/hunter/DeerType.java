/*
 * Deer classification whose toString returns the human-readable description, while stored rows use
 * name().
 */
package com.solnetia.hunter;

public enum DeerType {
    ANTLERED_MALE("Antlered Male"),
    DOE("Doe"),
    BUTTON_BUCK("Button Buck");
    
    private final String description;

    private DeerType(String description) {
        this.description = description;
    }

    /**
     * @return the description
     */
    public String getDescription() {
        return description;
    }

    /* (non-Javadoc)
     * @see java.lang.Enum#toString()
     */
    @Override
    public String toString() {
        // Returning the description makes adapters and string concatenation show the label, e.g.
        // "Button Buck" for BUTTON_BUCK.
        return getDescription();
    }
}
