/*
 * Persists a managed city as a LitePal row, with text fields for its name, coordinates, street,
 * list flag, page order and latest weather, each read and written through a plain getter and
 * setter. isShow reads the flag as a boolean, and getWeatherImage and getWeatherUrl choose the
 * night or day field by the time of the call.
 */
package com.zenvefen.weather.bean;

import com.zenvefen.weather.util.DateUtils;

import org.litepal.crud.LitePalSupport;

import java.io.Serializable;

/**
 * One managed city (LitePal table CityManage). show is "1" while the city is in the list and "0"
 * once deleted; currentPosition is its page index as text. The weather fields are copied from the
 * latest reply for the city list.
 */
public class CityManage extends LitePalSupport implements Serializable {
    /**
     * Row id; this class has no setter for it.
     */
    private long id;
    private String cityName;
    /**
     * Coordinates are held as one text value that this class neither splits nor checks.
     */
    private String longitude_latitude;
    private String street;
    private String show;
    /**
     * Page order; a city saved without one (the located city) sorts first.
     */
    private String currentPosition = "0";
    private String tempHigh;
    private String tempLow;
    private String weatherCode;
    private String weatherType;
    private String weather_image;
    private String weather_gif;
    private String day_path;
    private String day_url;
    private String night_path;
    private String night_url;

    public long getId() {
        return id;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getLongitude_latitude() {
        return longitude_latitude;
    }

    public void setLongitude_latitude(String longitude_latitude) {
        this.longitude_latitude = longitude_latitude;
    }

    public String getStreet() {
        return street;
    }

    public void setStreet(String street) {
        this.street = street;
    }

    public String getShow() {
        return show;
    }

    /**
     * Only the exact text "1" counts, so null, "0" or any other value gives false, and a row whose
     * flag was never set reads as not shown.
     */
    public boolean isShow() {
        return "1".equals(show);
    }

    public void setShow(String show) {
        this.show = show;
    }

    /**
     * The order is text: a numeric order needs parsing, because as strings "10" sorts before "2".
     */
    public String getCurrentPosition() {
        return currentPosition;
    }

    public void setCurrentPosition(String currentPosition) {
        this.currentPosition = currentPosition;
    }

    /**
     * High and low are separate texts; CityAdapter shows them as high/low plus the temperature
     * symbol, and only when tempHigh is non-null.
     */
    public String getTempHigh() {
        return tempHigh;
    }

    public void setTempHigh(String tempHigh) {
        this.tempHigh = tempHigh;
    }

    public String getTempLow() {
        return tempLow;
    }

    public void setTempLow(String tempLow) {
        this.tempLow = tempLow;
    }

    /**
     * CityAdapter loads the row icon only when this is non-null, although the image itself comes
     * from the day and night fields.
     */
    public String getWeatherCode() {
        return weatherCode;
    }

    public void setWeatherCode(String weatherCode) {
        this.weatherCode = weatherCode;
    }

    public String getWeatherType() {
        return weatherType;
    }

    public void setWeatherType(String weatherType) {
        this.weatherType = weatherType;
    }

    public String getWeather_image() {
        return weather_image;
    }

    public void setWeather_image(String weather_image) {
        this.weather_image = weather_image;
    }

    public String getWeather_gif() {
        return weather_gif;
    }

    public void setWeather_gif(String weather_gif) {
        this.weather_gif = weather_gif;
    }

    public String getDay_path() {
        return day_path;
    }

    public void setDay_path(String day_path) {
        this.day_path = day_path;
    }

    public String getDay_url() {
        return day_url;
    }

    public void setDay_url(String day_url) {
        this.day_url = day_url;
    }

    public String getNight_path() {
        return night_path;
    }

    public void setNight_path(String night_path) {
        this.night_path = night_path;
    }

    public String getNight_url() {
        return night_url;
    }

    public void setNight_url(String night_url) {
        this.night_url = night_url;
    }

    /**
     * Today's weather icon of the city: the night image at night, the day image otherwise.
     */
    public String getWeatherImage() {
        // The night check runs on each call, so the same row can return night_path at one time and
        // day_path at another; a null field is returned as it is.
        return DateUtils.isNightTime() ? night_path : day_path;
    }

    /**
     * Animated counterpart of getWeatherImage().
     */
    public String getWeatherUrl() {
        // Makes its own night check when called and returns night_url or day_url, either of which
        // may be null.
        return DateUtils.isNightTime() ? night_url : day_url;
    }
}
