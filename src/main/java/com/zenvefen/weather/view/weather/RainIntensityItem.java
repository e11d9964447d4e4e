package com.zenvefen.weather.view.weather;

/**
 * One entry of the rain-intensity chart: the intensity as shown (kept as text3) and the scaled value
 * the curve is drawn from (kept as text2, which RainsForecastView reads).
 */
public class RainIntensityItem extends WeatherTextInfo {

    public void setIntensityText(String intensityText) {
        setText3(intensityText);
    }

    public String getIntensityText() {
        return getText3();
    }

    public void setValueText(String valueText) {
        setText2(valueText);
    }

    public String getValueText() {
        return getText2();
    }
}
