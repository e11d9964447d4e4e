/*
 * Holds one logo path string, set once in the constructor and returned unchanged.
 */
package com.zenvefen.weather.bean.Event;

public class QRcodeLogoEvent {
    //图标地址
    private String mLogoPath;

    public QRcodeLogoEvent(String logoPath){
        mLogoPath = logoPath;
    }

    public String getLogoPath() {
        return mLogoPath;
    }
}
