/*
 * A response wrapper that adds a list of air readings, held in data, to the fields of BaseBean;
 * the list is stored and returned by reference.
 */
package com.zenvefen.weather.bean.weather;

import com.zenvefen.weather.bean.articles.BaseBean;

import java.util.ArrayList;

public class AirStationDataBean extends BaseBean {


    private ArrayList<WeatherAirBean> data;

    public ArrayList<WeatherAirBean> getData() {
        return data;
    }

    public void setData(ArrayList<WeatherAirBean> data) {
        this.data = data;
    }


}
