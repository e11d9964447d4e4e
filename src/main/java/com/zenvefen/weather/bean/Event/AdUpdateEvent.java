package com.zenvefen.weather.bean.Event;

import com.zenvefen.weather.bean.MyAdBean;

/**
 * Wraps one MyAdBean. getAdBean returns the same reference that was passed in, including null.
 */
public class AdUpdateEvent {
    MyAdBean adBean;

    public AdUpdateEvent(MyAdBean adBean) {
        this.adBean = adBean;
    }

    public MyAdBean getAdBean() {
        return adBean;
    }
}
