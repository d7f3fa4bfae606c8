/*
 * A serializable value holding a place name and its float latitude and longitude. The coordinates
 * default to 0 and the name to null until they are set.
 */
package com.solnetia.hunter;

import java.io.Serializable;

public class NamedPlace implements Serializable {
    private String name;
    private float latitude;
    private float longitude;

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
}
