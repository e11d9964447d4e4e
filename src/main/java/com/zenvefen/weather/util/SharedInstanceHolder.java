/*
 * Creates one Otto Bus on the first request and returns that same bus afterwards.
 */
package com.zenvefen.weather.util;

import com.squareup.otto.Bus;

public class SharedInstanceHolder {
    private static Bus instance;

    public static Bus getInstance(){
        if(instance==null){
            instance = new Bus();
        }
        return instance;
    }
}
