/*
 * Two fixed values whose toString returns the label, so lists and string concatenation show Male
 * or Female.
 */
package com.solnetia.hunter;

public enum Gender {
    MALE("Male"), FEMALE("Female");
    private final String label;

    Gender(String label) {
        this.label = label;
    }

    public String getLabel() {
        return label;
    }
    
    @Override
	public String toString() {
		return getLabel();
	}
}
