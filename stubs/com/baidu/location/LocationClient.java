/*
 * Stand-in for the Baidu location SDK (com.baidu.location): a client that reports one fixed device
 * position, read from the system property "device.location" as "latitude,longitude,city,street"
 * (city and street may be empty: no address), default "39.915,116.404,北京市,东长安街".
 */
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * start() reports a fix, requestLocation() another one while started; with a scan span of 1000 ms or
 * more a fix follows every span until stop(). Fixes reach the registered listeners on the main
 * thread, and only while the client is started.
 */
public class LocationClient {

    public static final String POSITION_PROPERTY = "device.location";
    public static final String DEFAULT_POSITION = "39.915,116.404,北京市,东长安街";

    private final Handler main = new Handler(Looper.getMainLooper());
    private final List<BDAbstractLocationListener> listeners = new CopyOnWriteArrayList<>();
    private final Runnable deliver = this::deliver;
    private volatile LocationClientOption option = new LocationClientOption();
    private volatile boolean started;

    public LocationClient(Context context) {
    }

    public void setLocOption(LocationClientOption option) {
        if (option != null) this.option = option;
    }

    public void registerLocationListener(BDAbstractLocationListener listener) {
        if (listener != null && !listeners.contains(listener)) listeners.add(listener);
    }

    public void unRegisterLocationListener(BDAbstractLocationListener listener) {
        listeners.remove(listener);
    }

    public void start() {
        if (started) return;
        started = true;
        main.post(deliver);
    }

    public void stop() {
        started = false;
        main.removeCallbacks(deliver);
    }

    /** Asks for a fix; returns 0, or 1 when the client is not started (nothing is reported). */
    public int requestLocation() {
        if (!started) return 1;
        main.post(deliver);
        return 0;
    }

    private void deliver() {
        if (!started) return;
        main.removeCallbacks(deliver);
        BDLocation location = position(option.isNeedAddress);
        for (BDAbstractLocationListener listener : listeners) {
            if (started && listeners.contains(listener)) listener.onReceiveLocation(location);
        }
        if (started && option.scanSpan >= 1000) main.postDelayed(deliver, option.scanSpan);
    }

    private static BDLocation position(boolean withAddress) {
        String value = System.getProperty(POSITION_PROPERTY, DEFAULT_POSITION);
        String[] parts = value.split(",", 4);
        double lat;
        double lng;
        try {
            lat = Double.parseDouble(parts[0].trim());
            lng = Double.parseDouble(parts[1].trim());
        } catch (RuntimeException e) {
            throw new IllegalArgumentException(POSITION_PROPERTY + " must be \"latitude,longitude,city,street\": " + value, e);
        }
        String city = withAddress && parts.length > 2 ? emptyToNull(parts[2]) : null;
        String street = withAddress && parts.length > 3 ? emptyToNull(parts[3]) : null;
        return new BDLocation(lat, lng, city, street, BDLocation.TypeNetWorkLocation);
    }

    private static String emptyToNull(String s) {
        s = s.trim();
        return s.isEmpty() ? null : s;
    }
}
