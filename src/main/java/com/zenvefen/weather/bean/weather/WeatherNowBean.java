package com.zenvefen.weather.bean.weather;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.ImageView;

import com.zenvefen.weather.util.ImageLoadUtils;

import java.io.Serializable;

/**
 * Current conditions (data.now): weather code ("0".."36") and text, temperature, humidity, wind,
 * icon (path), background image and animation URLs. The static helpers give the units appended to
 * the values on screen.
 */
public class WeatherNowBean implements Serializable {
    private String code;
    private String text;
    private String temperature;
    private String humidity;
    private String wind_direction;
    private String wind_scale;
    private String path;
    private String background;
    private String animation;

    /**
     * Appended to temperatures, e.g. "23" + "°".
     */
    public static String getTemperatureSymbol() {
        return "°";
    }

    /**
     * Appended to wind directions, e.g. "东北" + "风".
     */
    public static String getWindDirectionSymbol() {
        return "风";
    }

    /**
     * Appended to wind scales, e.g. "3" + "级".
     */
    public static String getWindSymbol() {
        return "级";
    }

    /**
     * Loads the weather background image at url into imageView; nothing happens without an
     * activity or url.
     */
    public static void loadWeatherBackground(Activity activity, ImageView imageView, String url) {
        if (activity == null || imageView == null || TextUtils.isEmpty(url)) {
            return;
        }
        ImageLoadUtils.loadImage(activity, imageView, url);
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getTemperature() {
        return temperature;
    }

    public void setTemperature(String temperature) {
        this.temperature = temperature;
    }

    public String getHumidity() {
        return humidity;
    }

    public void setHumidity(String humidity) {
        this.humidity = humidity;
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

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getBackground() {
        return background;
    }

    public void setBackground(String background) {
        this.background = background;
    }

    public String getAnimation() {
        return animation;
    }

    public void setAnimation(String animation) {
        this.animation = animation;
    }

    @Override
    public String toString() {
        return "WeatherNowBean{code='" + code + "', text='" + text + "', temperature='" + temperature
                + "', humidity='" + humidity + "', wind_direction='" + wind_direction + "', wind_scale='"
                + wind_scale + "', path='" + path + "'}";
    }
}
