/*
 * A response wrapper that pairs BaseBean's fields with one WeatherHomeBean in data, stored and
 * returned by reference.
 */
package com.zenvefen.weather.bean.weather;

import com.zenvefen.weather.bean.WeatherHomeBean;
import com.zenvefen.weather.bean.articles.BaseBean;

public class WeatherHomeDataBean extends BaseBean {
    private WeatherHomeBean data;

    public WeatherHomeBean getData() {
        return data;
    }

    public void setData(WeatherHomeBean data) {
        this.data = data;
    }
}
