/*
 * A serializable holder for a collection of locations. It starts as an empty ArrayList, and the
 * setter stores whatever reference it is given, including null.
 */
package com.solnetia.hunter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;

/**
 * Collection of locations.
 */
public class LocationCollection implements Serializable {
    private Collection locations = new ArrayList();

    public Collection getLocations() {
        return locations;
    }

    public void setLocations(Collection locations) {
        this.locations = locations;
    }
}
