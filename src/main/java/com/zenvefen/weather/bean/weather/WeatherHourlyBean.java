/*
 * Carries one hour of the forecast as six text fields, set and read through plain accessors with
 * no parsing or checking. toString joins all six fields into one readable line.
 */
package com.zenvefen.weather.bean.weather;

import java.io.Serializable;

/**
 * One forecast hour (data.hourly[]): hour label, temperature, weather text and code, AQI and
 * quality.
 */
public class WeatherHourlyBean implements Serializable {
    private String hour;
    private String temperature;
    private String text;
    private String code;
    /**
     * Kept as text, which is the form the air-quality helpers of WeatherAirBean accept; there, a
     * missing or non-numeric value falls back to band -1.
     */
    private String aqi;
    private String quality;

    public String getHour() {
        return hour;
    }

    public void setHour(String hour) {
        this.hour = hour;
    }

    public String getTemperature() {
        return temperature;
    }

    public void setTemperature(String temperature) {
        this.temperature = temperature;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getAqi() {
        return aqi;
    }

    public void setAqi(String aqi) {
        this.aqi = aqi;
    }

    public String getQuality() {
        return quality;
    }

    public void setQuality(String quality) {
        this.quality = quality;
    }

    /**
     * A field that was never set prints as the word null; for example, hour "08" alone gives
     * hour='08', temperature='null' and so on.
     */
    @Override
    public String toString() {
        return "WeatherHourlyBean{hour='" + hour + "', temperature='" + temperature + "', text='" + text
                + "', code='" + code + "', aqi='" + aqi + "', quality='" + quality + "'}";
    }
}
