/*
 * A BaseBean response wrapper whose data field holds one WeatherAirInfoBean, stored and returned
 * by the same reference.
 */
package com.zenvefen.weather.bean.weather;

import com.zenvefen.weather.bean.articles.BaseBean;

public class WeatherAirDataBean extends BaseBean{

    private WeatherAirInfoBean data;

    public WeatherAirInfoBean getData() {
        return data;
    }

    public void setData(WeatherAirInfoBean data) {
        this.data = data;
    }



}
