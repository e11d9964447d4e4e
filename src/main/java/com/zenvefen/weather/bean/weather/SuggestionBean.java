/*
 * Holds one life-index suggestion that LitePal can store as a table row and that can also be
 * passed between screens as a Serializable object. It only keeps values, read and written through
 * plain accessors. The one accessor that derives anything turns the textual selected flag into a
 * boolean.
 */
package com.zenvefen.weather.bean.weather;

import org.litepal.crud.LitePalSupport;

import java.io.Serializable;

/**
 * One life-index suggestion (LitePal table SuggestionBean; also an element of the weather reply's
 * lifeSuggestion list). selected is "1" for indexes shown on the home page; currentPosition is
 * their order. The weather fields are filled in before the details screen is opened.
 */
public class SuggestionBean extends LitePalSupport implements Serializable {
    private String type;
    private String brief;
    private String details;
    private String path;
    private String url;
    /**
     * 1 when url is a page to open in the sports browser.
     */
    private int isUrl;
    /**
     * Stored as text, not as a boolean, and read only through isSelected, which maps the exact
     * value "1" to true.
     */
    private String selected;
    private int currentPosition;
    private int newItem;
    private int imageId;
    private String temperature;
    private String weatherText;
    private String weatherPath;
    private String weatherCode;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getBrief() {
        return brief;
    }

    public void setBrief(String brief) {
        this.brief = brief;
    }

    public String getDetails() {
        return details;
    }

    public void setDetails(String details) {
        this.details = details;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getIsUrl() {
        return isUrl;
    }

    public void setIsUrl(int isUrl) {
        this.isUrl = isUrl;
    }

    /**
     * Only the exact text "1" counts as selected. Null, "0", " 1" or any other text gives false,
     * so code that marks an index for the home page must store exactly "1".
     */
    public boolean isSelected() {
        return "1".equals(selected);
    }

    public void setSelected(String selected) {
        this.selected = selected;
    }

    /**
     * Returns the int boxed as an Integer, so callers never receive null. A position that was
     * never set reads as 0, the same as a real first position.
     */
    public Integer getCurrentPosition() {
        return currentPosition;
    }

    public void setCurrentPosition(int currentPosition) {
        this.currentPosition = currentPosition;
    }

    public int getNewItem() {
        return newItem;
    }

    public void setNewItem(int newItem) {
        this.newItem = newItem;
    }

    public int getImageId() {
        return imageId;
    }

    public void setImageId(int imageId) {
        this.imageId = imageId;
    }

    public String getTemperature() {
        return temperature;
    }

    public void setTemperature(String temperature) {
        this.temperature = temperature;
    }

    public String getWeatherText() {
        return weatherText;
    }

    public void setWeatherText(String weatherText) {
        this.weatherText = weatherText;
    }

    public String getWeatherPath() {
        return weatherPath;
    }

    public void setWeatherPath(String weatherPath) {
        this.weatherPath = weatherPath;
    }

    public String getWeatherCode() {
        return weatherCode;
    }

    public void setWeatherCode(String weatherCode) {
        this.weatherCode = weatherCode;
    }
}
