/*
 * A serializable location with an id, a name and coordinates, ordered by name only. toString
 * returns the name, so text-based displays of a location show just that.
 */
package com.solnetia.hunter;

import java.io.Serializable;

public class WeatherLocation implements Serializable, Comparable {
    private Integer locationId;
    private String name;
    private float latitude;
    private float longitude;

    @Override
    public int compareTo(Object object) {
        // Any other type fails the cast with ClassCastException. Locations with equal names
        // compare as 0 even when their ids differ.
        return compareByName((WeatherLocation) object);
    }

    public Integer getLocationId() {
        return locationId;
    }

    public void setLocationId(Integer locationId) {
        this.locationId = locationId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public float getLatitude() {
        return latitude;
    }

    public void setLatitude(float latitude) {
        this.latitude = latitude;
    }

    public float getLongitude() {
        return longitude;
    }

    public void setLongitude(float longitude) {
        this.longitude = longitude;
    }

    @Override
    public String toString() {
        return name;
    }

    public int compareByName(final WeatherLocation other) {
        int diff = 0;
        if (this == other) {
            diff = 0;
        } else if (other == null) {
            // A non-null location sorts after a null one.
            diff = 1;
        } else {
            // The reference test covers two null names; equal strings held in separate objects
            // fall through to compareTo.
            if (name == other.name) {
                diff = 0;
            } else if (name == null) {
                // Null names sort first: a null name against "North Ridge" gives -1.
                diff = -1;
            } else if (other.name == null) {
                diff = 1;
            } else {
                diff = name.compareTo(other.name);
            }
        }
        return diff;
    }
}
