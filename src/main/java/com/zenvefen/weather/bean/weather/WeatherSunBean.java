/*
 * Stores one day's sunrise and sunset as text, together with the page index of that day, through
 * plain accessors.
 */
package com.zenvefen.weather.bean.weather;

import java.io.Serializable;

/**
 * Sunrise and sunset of one day (data.sun[]); currentPosition is the day's page index.
 */
public class WeatherSunBean implements Serializable {
    private String sunrise;
    private String sunset;
    /**
     * An int that defaults to 0, so a bean whose position was never set belongs to the first page.
     */
    private int currentPosition;

    public String getSunrise() {
        return sunrise;
    }

    public void setSunrise(String sunrise) {
        this.sunrise = sunrise;
    }

    public String getSunset() {
        return sunset;
    }

    public void setSunset(String sunset) {
        this.sunset = sunset;
    }

    public int getCurrentPosition() {
        return currentPosition;
    }

    public void setCurrentPosition(int currentPosition) {
        this.currentPosition = currentPosition;
    }

    /**
     * Leaves out currentPosition, so beans for two pages with the same sunrise and sunset print
     * identically.
     */
    @Override
    public String toString() {
        return "WeatherSunBean{sunrise='" + sunrise + "', sunset='" + sunset + "'}";
    }
}
