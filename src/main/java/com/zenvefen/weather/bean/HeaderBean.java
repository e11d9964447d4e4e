package com.zenvefen.weather.bean;

import java.util.List;

/**
 * Header row of the city list (location city, hot cities): a list of city names, a title and the
 * tag it shows in the index bar and as floating title. It is not sorted by pinyin.
 */
public class HeaderBean extends BaseIndexPinyinBean {
    private List<String> cityList;
    private String title;

    public HeaderBean(List<String> cityList, String title, String suspensionTag) {
        this.cityList = cityList;
        this.title = title;
        setBaseIndexTag(suspensionTag);
    }

    public List<String> getCityList() {
        return cityList;
    }

    public void setCityList(List<String> cityList) {
        this.cityList = cityList;
    }

    public String getTitle() {
        return title;
    }

    @Override
    public String getTarget() {
        return title;
    }

    @Override
    public boolean isNeedToPinyin() {
        return false;
    }
}
