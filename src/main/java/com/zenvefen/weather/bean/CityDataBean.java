/*
 * Wraps the city list of a reply; getData returns the held list itself, or null when none was set
 * or sent.
 */
package com.zenvefen.weather.bean;

import com.zenvefen.weather.bean.articles.BaseBean;

import java.util.List;

/**
 * City-list reply: {error, message, data: [CityBean]}.
 */
public class CityDataBean extends BaseBean {
    private List<CityBean> data;

    public List<CityBean> getData() {
        return data;
    }

    public void setData(List<CityBean> data) {
        this.data = data;
    }
}
