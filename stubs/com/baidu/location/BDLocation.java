/*
 * Stand-in for the Baidu location SDK (com.baidu.location): one position fix.
 */
package com.baidu.location;

public class BDLocation {

    /** Location type of a fix from the network. */
    public static final int TypeNetWorkLocation = 161;

    private final double latitude;
    private final double longitude;
    private final String city;
    private final String street;
    private final int locType;

    BDLocation(double latitude, double longitude, String city, String street, int locType) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.city = city;
        this.street = street;
        this.locType = locType;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    /** City name, e.g. "北京市"; null when the fix has no address. */
    public String getCity() {
        return city;
    }

    public String getStreet() {
        return street;
    }

    public int getLocType() {
        return locType;
    }
}
