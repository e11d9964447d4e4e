package com.zenvefen.weather.bean;

/**
 * One city of the city-list reply, ordered by the pinyin of its name.
 */
public class CityBean extends BaseIndexPinyinBean {
    private String name;

    public CityBean() {
    }

    public CityBean(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public String getTarget() {
        return name;
    }
}
