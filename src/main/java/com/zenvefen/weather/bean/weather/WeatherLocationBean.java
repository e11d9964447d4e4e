/*
 * Holds the latitude and longitude of a weather reply as doubles, set and read through plain
 * accessors.
 */
package com.zenvefen.weather.bean.weather;

import java.io.Serializable;

/**
 * Coordinates of a weather reply (data.location).
 */
public class WeatherLocationBean implements Serializable {
    private double lat;
    private double lon;

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public double getLon() {
        return lon;
    }

    public void setLon(double lon) {
        this.lon = lon;
    }

    /**
     * Unset coordinates print as lat=0.0, lon=0.0, because double fields default to zero.
     */
    @Override
    public String toString() {
        return "WeatherLocationBean{lat=" + lat + ", lon=" + lon + '}';
    }
}
