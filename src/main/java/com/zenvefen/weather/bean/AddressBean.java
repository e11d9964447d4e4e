/*
 * Plain holder with a getter and setter for each of its two fields; neither value is checked, and
 * both stay null until set.
 */
package com.zenvefen.weather.bean;

/**
 * IP-location reply (data of getlocate): city and country.
 */
public class AddressBean {
    private String city;
    private String country;

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }
}
