/*
 * Serializable latitude and longitude pair held as doubles. Unset fields default to 0.0, so an
 * unfilled Coordinate reads as 0, 0 rather than as absent.
 */
package com.evverex.partner.bean;

import java.io.Serializable;

public class Coordinate implements Serializable {
    public double latitude;
    public double longitude;

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    @Override
    public String toString() {
        return "Coordinate{" +
                "latitude=" + latitude +
                ", longitude=" + longitude +
                '}';
    }
}
