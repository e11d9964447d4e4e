/*
 * Groups a city's air-quality reply: a city number string, a location, three single readings
 * (city, bad, excellence) and four lists for daily, hourly, ranking and station entries. It is a
 * getter and setter holder with no logic. Every field starts null, and lists are shared by
 * reference. Unlike WeatherHomeBean, it does not implement Serializable.
 */
package com.zenvefen.weather.bean.weather;

import java.util.ArrayList;

public class WeatherAirInfoBean {

    /**
     * Kept as a String, so a caller that needs a number has to parse it.
     */
    private String city_num;
    private WeatherLocationBean location;
    private WeatherAirBean city;
    private WeatherAirBean bad;
    private WeatherAirBean excellence;
    /**
     * All four lists hold the same WeatherAirBean type, so which list a reading came from is known
     * only from the getter that returned it.
     */
    private ArrayList<WeatherAirBean> daily;
    private ArrayList<WeatherAirBean> hourly;
    private ArrayList<WeatherAirBean> rank_list;
    private ArrayList<WeatherAirBean> stations;

    public String getCity_num() {
        return city_num;
    }

    public void setCity_num(String city_num) {
        this.city_num = city_num;
    }

    public WeatherLocationBean getLocation() {
        return location;
    }

    public void setLocation(WeatherLocationBean location) {
        this.location = location;
    }

    public WeatherAirBean getCity() {
        return city;
    }

    public void setCity(WeatherAirBean city) {
        this.city = city;
    }

    public WeatherAirBean getBad() {
        return bad;
    }

    public void setBad(WeatherAirBean bad) {
        this.bad = bad;
    }

    public WeatherAirBean getExcellence() {
        return excellence;
    }

    public void setExcellence(WeatherAirBean excellence) {
        this.excellence = excellence;
    }

    public ArrayList<WeatherAirBean> getDaily() {
        return daily;
    }

    public void setDaily(ArrayList<WeatherAirBean> daily) {
        this.daily = daily;
    }

    public ArrayList<WeatherAirBean> getHourly() {
        return hourly;
    }

    public void setHourly(ArrayList<WeatherAirBean> hourly) {
        this.hourly = hourly;
    }

    public ArrayList<WeatherAirBean> getRank_list() {
        return rank_list;
    }

    public void setRank_list(ArrayList<WeatherAirBean> rank_list) {
        this.rank_list = rank_list;
    }

    public ArrayList<WeatherAirBean> getStations() {
        return stations;
    }

    public void setStations(ArrayList<WeatherAirBean> stations) {
        this.stations = stations;
    }

}
