/*
 * One city entry. getTarget, overridden from the base, returns the same city string as getCity,
 * and setCity returns this so calls can be chained.
 */
package com.zenvefen.weather.bean;

public class TuanBean extends BaseIndexPinyinBean {
    private String city;

    public TuanBean() {
    }

    public String getCity() {
        return city;
    }

    @Override
    public String getTarget() {
        return city;
    }

    public TuanBean setCity(String city) {
        this.city = city;
        return this;
    }

    public TuanBean(String city) {
        this.city = city;
    }

}
