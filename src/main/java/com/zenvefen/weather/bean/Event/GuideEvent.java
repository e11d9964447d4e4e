package com.zenvefen.weather.bean.Event;

/**
 * Posted when the add-city guide has been shown.
 */
public class GuideEvent {
    private int flag;

    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }
}
