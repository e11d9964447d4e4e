/*
 * A serializable holder for one place's home-screen weather: location, current conditions, daily
 * and hourly lists, alarms, suggestions, sun times, air data, intensity series and several status
 * strings. Most members are plain getters and setters. Two of them add logic: setSun_status also
 * copies its value into the static DateUtils.themeFlag, and isRains derives a flag from
 * pre_status. toString prints every field except lifeSuggestion.
 */
package com.zenvefen.weather.bean;

import com.zenvefen.weather.bean.weather.SuggestionBean;
import com.zenvefen.weather.bean.weather.WeatherAirBean;
import com.zenvefen.weather.bean.weather.WeatherAlarmsBean;
import com.zenvefen.weather.bean.weather.WeatherDailyBean;
import com.zenvefen.weather.bean.weather.WeatherHourlyBean;
import com.zenvefen.weather.bean.weather.WeatherLocationBean;
import com.zenvefen.weather.bean.weather.WeatherNowBean;
import com.zenvefen.weather.bean.weather.WeatherSuggestionBean;
import com.zenvefen.weather.bean.weather.WeatherSunBean;
import com.zenvefen.weather.util.DateUtils;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Java serialization writes all of these fields, so each nested bean type stored here must itself
 * be Serializable, or writing the object throws NotSerializableException.
 */
public class WeatherHomeBean implements Serializable {
    /**
     * Fields print in a fixed order that differs from declaration order; nested beans use their
     * own toString, and null fields print as null.
     */
    @Override
    public String toString() {
        return "WeatherHomeBean{" +
                "sun_status='" + sun_status + '\'' +
                ", des='" + des + '\'' +
                ", last_update='" + last_update + '\'' +
                ", location=" + location +
                ", alarms=" + alarms +
                ", now=" + now +
                ", daily=" + daily +
                ", hourly=" + hourly +
                ", suggestion=" + suggestion +
                ", sun=" + sun +
                ", air=" + air +
                ", intensity=" + intensity +
                ", selectedPosition=" + selectedPosition +
                ", contact_number='" + contact_number + '\'' +
                ", contact_email='" + contact_email + '\'' +
                ", ten_intensity=" + ten_intensity +
                ", ten_time=" + ten_time +
                ", pre_status='" + pre_status + '\'' +
                ", time_updated='" + time_updated + '\'' +
                '}';
    }

    private String sun_status;
    private String des;
    private String last_update;
    private WeatherLocationBean location;
    private ArrayList<WeatherAlarmsBean> alarms;
    private WeatherNowBean now;
    /**
     * Lists are held by reference, so a caller that edits the list returned by a getter changes
     * this bean's data too.
     */
    private ArrayList<WeatherDailyBean> daily;
    private ArrayList<WeatherHourlyBean> hourly;
    private WeatherSuggestionBean suggestion;
    /**
     * Elements are Double here but Float in ten_intensity, so values can't move between the two
     * lists without conversion.
     */
    private ArrayList<Double> intensity;
    private ArrayList<WeatherSunBean> sun;
    /**
     * Filled only through its own setter; this class does not derive it from suggestion.
     */
    private ArrayList<SuggestionBean> lifeSuggestion;
    private WeatherAirBean air;
    /**
     * An int that starts at 0 until setSelectedPosition is called.
     */
    private int selectedPosition;
    private String contact_number;
    private String contact_email;
    private ArrayList<Float> ten_intensity;
    /**
     * Paired with ten_intensity by name only; nothing here checks that the two lists have the same
     * length.
     */
    private ArrayList<String> ten_time;
    private String pre_status;
    private String time_updated;

    public String getSun_status() {
        return sun_status;
    }

    /**
     * The static write means the last bean whose setter ran decides DateUtils.themeFlag for every
     * reader, and passing null writes null there as well.
     */
    public void setSun_status(String sun_status) {
        this.sun_status = sun_status;
        DateUtils.themeFlag = sun_status;
    }

    public String getDes() {
        return des;
    }

    public void setDes(String des) {
        this.des = des;
    }

    public String getLast_update() {
        return last_update;
    }

    public void setLast_update(String last_update) {
        this.last_update = last_update;
    }

    public WeatherLocationBean getLocation() {
        return location;
    }

    public void setLocation(WeatherLocationBean location) {
        this.location = location;
    }

    public ArrayList<WeatherAlarmsBean> getAlarms() {
        return alarms;
    }

    public void setAlarms(ArrayList<WeatherAlarmsBean> alarms) {
        this.alarms = alarms;
    }

    public WeatherNowBean getNow() {
        return now;
    }

    public void setNow(WeatherNowBean now) {
        this.now = now;
    }

    public ArrayList<WeatherDailyBean> getDaily() {
        return daily;
    }

    public void setDaily(ArrayList<WeatherDailyBean> daily) {
        this.daily = daily;
    }

    public ArrayList<WeatherHourlyBean> getHourly() {
        return hourly;
    }

    public void setHourly(ArrayList<WeatherHourlyBean> hourly) {
        this.hourly = hourly;
    }

    public WeatherSuggestionBean getSuggestion() {
        return suggestion;
    }

    public void setSuggestion(WeatherSuggestionBean suggestion) {
        this.suggestion = suggestion;
    }

    public ArrayList<Double> getIntensity() {
        return intensity;
    }

    public void setIntensity(ArrayList<Double> intensity) {
        this.intensity = intensity;
    }

    public ArrayList<WeatherSunBean> getSun() {
        return sun;
    }

    public void setSun(ArrayList<WeatherSunBean> sun) {
        this.sun = sun;
    }

    public ArrayList<SuggestionBean> getLifeSuggestion() {
        return lifeSuggestion;
    }

    public void setLifeSuggestion(ArrayList<SuggestionBean> lifeSuggestion) {
        this.lifeSuggestion = lifeSuggestion;
    }

    public WeatherAirBean getAir() {
        return air;
    }

    public void setAir(WeatherAirBean air) {
        this.air = air;
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    public String getContact_number() {
        return contact_number;
    }

    public void setContact_number(String contact_number) {
        this.contact_number = contact_number;
    }

    public String getContact_email() {
        return contact_email;
    }

    public void setContact_email(String contact_email) {
        this.contact_email = contact_email;
    }

    public ArrayList<Float> getTen_intensity() {
        return ten_intensity;
    }

    public void setTen_intensity(ArrayList<Float> ten_intensity) {
        this.ten_intensity = ten_intensity;
    }

    public ArrayList<String> getTen_time() {
        return ten_time;
    }

    public void setTen_time(ArrayList<String> ten_time) {
        this.ten_time = ten_time;
    }

    public String getPre_status() {
        return pre_status;
    }

    public void setPre_status(String pre_status) {
        this.pre_status = pre_status;
    }

    public String getTime_updated() {
        return time_updated;
    }

    public void setTime_updated(String time_updated) {
        this.time_updated = time_updated;
    }

    /**
     * Only the exact string "1" counts as rain. Null, "0", " 1" or any other value returns false;
     * for example, pre_status "1" gives true.
     */
    public boolean isRains() {
        return "1".equals(pre_status);
    }

    public static void test() {
    }
}
