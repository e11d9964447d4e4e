/*
 * Event payload telling a receiver which fragment to show through toWhere, which is meant to hold
 * TO_WEATHER_DETAILS or TO_AIR_QUALITY, plus an int position value. Both fields default to 0 until
 * their setters are called.
 */
package com.zenvefen.weather.bean.Event;

/**
 * @title: 跳转fragment的事件
 */
public class ToFragmentEvent {

    /**
     * 去详情天气
     */
    public static final int TO_WEATHER_DETAILS = 0;

    /**
     * 去空气质量
     */
    public static final int TO_AIR_QUALITY = 1;

    /**
     * 要跳转到哪个Fragment
     */
    private int toWhere;

    /**
     * 值
     */
    private int position;

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public int getToWhere() {
        return toWhere;
    }

    public void setToWhere(int toWhere) {
        this.toWhere = toWhere;
    }
}
