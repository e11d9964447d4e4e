/*
 * Stand-in for the Baidu location SDK (com.baidu.location): the options this app sets. The scan
 * span and the address flag change what the stand-in client reports; the others are kept only.
 */
package com.baidu.location;

public class LocationClientOption {

    public enum LocationMode {
        Fuzzy_Locating
    }

    int scanSpan;
    String coorType = "gcj02";
    boolean isNeedAddress;
    boolean isNeedLocationDescribe;
    boolean openGps;
    LocationMode locationMode;

    /** Milliseconds between fixes while started; below 1000 means one fix per start/request. */
    public void setScanSpan(int scanSpan) {
        this.scanSpan = scanSpan;
    }

    public void setCoorType(String coorType) {
        this.coorType = coorType;
    }

    /** Whether fixes carry the address (city, street); off by default. */
    public void setIsNeedAddress(boolean isNeedAddress) {
        this.isNeedAddress = isNeedAddress;
    }

    public void setIsNeedLocationDescribe(boolean isNeedLocationDescribe) {
        this.isNeedLocationDescribe = isNeedLocationDescribe;
    }

    public void setOpenGps(boolean openGps) {
        this.openGps = openGps;
    }

    public void setLocationMode(LocationMode mode) {
        this.locationMode = mode;
    }
}
