package com.zenvefen.weather.bean;

/**
 * Payload of AdUpdateEvent. No member of it is read in the app.
 */
public class MyAdBean {
}
