package com.zenvefen.weather.bean.weather;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.zenvefen.weather.util.DateUtils;
import com.zenvefen.weather.util.ImageLoadUtils;

import java.io.Serializable;
import java.text.ParseException;

/**
 * One forecast day (data.daily[]): date "yyyy-MM-dd", high and low (integer text), AQI, day and
 * night icons (path = image, url = animation), day and night texts and codes, wind, humidity,
 * rainfall, pressure and UV. cityName and street are set by the app before the day is shown on
 * its own page.
 */
public class WeatherDailyBean implements Serializable {
    private String date;
    private String high;
    private String low;
    private String aqi;
    private String day_path;
    private String day_url;
    private String night_path;
    private String night_url;
    private String text_day;
    private String text_night;
    private String code_day;
    private String code_night;
    private String wind_direction;
    private String wind_scale;
    private String humidity;
    private String rainfall;
    private String pressure;
    private String ultraviolet;
    private String cityName;
    private String street;

    /**
     * Loads a weather icon into imageView: the image at path, or the one at url when there is no
     * path.
     */
    public static void setWeatherImage(Context context, ImageView imageView, String path, String url) {
        String image = TextUtils.isEmpty(path) ? url : path;
        if (context == null || imageView == null || TextUtils.isEmpty(image)) {
            return;
        }
        ImageLoadUtils.loadImage(context, imageView, image);
    }

    /**
     * Label of the day at position in the forecast: "今天", "明天", then the weekday of the date.
     */
    public String getWeek(int position) {
        if (position == 0) {
            return "今天";
        } else if (position == 1) {
            return "明天";
        }
        try {
            return DateUtils.getWeekdayName(date);
        } catch (ParseException | RuntimeException e) {
            return "";
        }
    }

    /**
     * The day's weather in words, e.g. "晴" or "晴转多云" when the night differs from the day.
     */
    public String getWeatherText() {
        if (TextUtils.isEmpty(text_night) || TextUtils.equals(text_day, text_night)) {
            return text_day;
        }
        if (TextUtils.isEmpty(text_day)) {
            return text_night;
        }
        return text_day + "转" + text_night;
    }

    /**
     * Weather code of the day, or of the night at night.
     */
    public String getWeatherCode() {
        if (DateUtils.isNightTime() && !TextUtils.isEmpty(code_night)) {
            return code_night;
        }
        return code_day;
    }

    /**
     * Icon of the day, or of the night at night.
     */
    public String getWeatherImage() {
        return DateUtils.isNightTime() ? night_path : day_path;
    }

    /**
     * Animated icon of the day, or of the night at night.
     */
    public String getWeatherUrl() {
        return DateUtils.isNightTime() ? night_url : day_url;
    }

    /**
     * Icon shown on the day's details page (the daytime icon).
     */
    public String getWeatherDetailsImage() {
        return day_path;
    }

    public String getWeatherDetailsUrl() {
        return day_url;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getHigh() {
        return high;
    }

    public void setHigh(String high) {
        this.high = high;
    }

    public String getLow() {
        return low;
    }

    public void setLow(String low) {
        this.low = low;
    }

    public String getAqi() {
        return aqi;
    }

    public void setAqi(String aqi) {
        this.aqi = aqi;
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

    public String getText_day() {
        return text_day;
    }

    public void setText_day(String text_day) {
        this.text_day = text_day;
    }

    public String getText_night() {
        return text_night;
    }

    public void setText_night(String text_night) {
        this.text_night = text_night;
    }

    public String getCode_day() {
        return code_day;
    }

    public void setCode_day(String code_day) {
        this.code_day = code_day;
    }

    public String getCode_night() {
        return code_night;
    }

    public void setCode_night(String code_night) {
        this.code_night = code_night;
    }

    public String getWind_direction() {
        return wind_direction;
    }

    public void setWind_direction(String wind_direction) {
        this.wind_direction = wind_direction;
    }

    public String getWind_scale() {
        return wind_scale;
    }

    public void setWind_scale(String wind_scale) {
        this.wind_scale = wind_scale;
    }

    public String getHumidity() {
        return humidity;
    }

    public void setHumidity(String humidity) {
        this.humidity = humidity;
    }

    public String getRainfall() {
        return rainfall;
    }

    public void setRainfall(String rainfall) {
        this.rainfall = rainfall;
    }

    public String getPressure() {
        return pressure;
    }

    public void setPressure(String pressure) {
        this.pressure = pressure;
    }

    public String getUltraviolet() {
        return ultraviolet;
    }

    public void setUltraviolet(String ultraviolet) {
        this.ultraviolet = ultraviolet;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getStreet() {
        return street;
    }

    public void setStreet(String street) {
        this.street = street;
    }

    @Override
    public String toString() {
        return "WeatherDailyBean{date='" + date + "', high='" + high + "', low='" + low + "', text_day='"
                + text_day + "', text_night='" + text_night + "'}";
    }
}
