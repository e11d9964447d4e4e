package com.zenvefen.weather.util;

public class SharedInstanceHolder {
    private static c.l.a.b_2 instance;

    /**
     * Created on the first call and reused afterwards. Creation is not synchronized.
     */
    public static c.l.a.b_2 getInstance(){
        if(instance==null){
            instance = new c.l.a.b_2();
        }
        return instance;
    }
}
