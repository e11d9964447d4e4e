/*
 * A mutable message whose type field holds one of the four code constants, with a city name,
 * street, location string, list position, add-city flag and a WeatherHomeBean as its payload.
 * Every field starts at its default (type 0, nulls, false) and is filled through setters. A
 * receiver should therefore read only the fields the sender set for that type.
 */
package com.zenvefen.weather.bean.Event;

import com.zenvefen.weather.bean.WeatherHomeBean;

public class WallpaperEvent {
    /**
     * The codes run consecutively from 1000; type starts at 0, which matches none of them, until
     * setType is called.
     */
    public static final int MANAGER_CITY        = 1000; //城市管理
    public static final int FINISH_ACTIVITY     = 1001; //结束当前Activity
    public static final int UPDATE_DATA        = 1002; //更新数据
    public static final int AGAIN_LOCATION     = 1003; //重新定位功能

    private int type;
    /**
     * 城市的位置信息
     */
    private String llTude;
    /**
     * 位置
     */
    private int position;
    /**
     * 识别的城市
     */
    private String cityName;
    /**
     * 识别的具体区域
     */
    private String street;
    /**
     * 是不是添加城市
     */

    private boolean isAddCity = false;

    /**
     * Stored by reference, so the sender and the receiver share one bean object.
     */
    private WeatherHomeBean weatherHomeBean;


    public String getCityName() {
        return cityName;
    }

    public String getLlTude() {
        return llTude;
    }

    public int getPosition() {
        return position;
    }

    public String getStreet() {
        return street;
    }

    public int getType() {
        return type;
    }

    public WeatherHomeBean getWeatherHomeBean() {
        return weatherHomeBean;
    }

    public boolean isAddCity() {
        return isAddCity;
    }


    public void setAddCity(boolean addCity) {
        isAddCity = addCity;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public void setLlTude(String llTude) {
        this.llTude = llTude;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setStreet(String street) {
        this.street = street;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setWeatherHomeBean(WeatherHomeBean weatherHomeBean) {
        this.weatherHomeBean = weatherHomeBean;
    }

}
