/*
 * A serializable report pairing a NamedPlace with a list of days, both null until set. Java
 * serialization succeeds only if the stored list and its elements are serializable.
 */
package com.solnetia.hunter;

import java.io.Serializable;
import java.util.List;

/**
 * Weather report for a location.
 */
public class WeatherReport implements Serializable {
    private List days;
    private NamedPlace location;

    public List getDays() {
        return days;
    }

    public void setDays(List days) {
        this.days = days;
    }

    public NamedPlace getLocation() {
        return location;
    }

    public void setLocation(NamedPlace location) {
        this.location = location;
    }
}
