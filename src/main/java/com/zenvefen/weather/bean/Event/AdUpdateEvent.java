package com.zenvefen.weather.bean.Event;

import com.zenvefen.weather.bean.MyAdBean;

/**
 * Wraps one MyAdBean. getZhishu returns the same reference that was passed in, including null.
 */
public class AdUpdateEvent {
    MyAdBean list_FileBean;

    public AdUpdateEvent(MyAdBean list_FileBean) {
        this.list_FileBean = list_FileBean;
    }

    public MyAdBean getZhishu() {
        return list_FileBean;
    }
}
