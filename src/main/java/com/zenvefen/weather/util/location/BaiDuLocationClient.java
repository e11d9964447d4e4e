/*
 * Wraps the Baidu LocationClient as one shared ILocationClient that delivers a single fix per
 * start. Construction configures the SDK client (hourly scan span, bd09ll coordinates, address
 * info, GPS, fuzzy mode) and attaches the inner listener. startLocation attaches the listener
 * again and starts the client. The first non-null location stops the client and detaches the
 * listener through sopLocation, so every further fix needs another startLocation or
 * requestLocation. A city, if present, is passed to the listener set by setLocationListener.
 */
package com.zenvefen.weather.util.location;

import android.content.Context;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

public class BaiDuLocationClient implements ILocationClient {

    private Context context;
    /**
     * Shared instance built by getInStance; the context from the first call is the one the SDK
     * client is made with.
     */
    private static BaiDuLocationClient inStance;
    private LocationClient mLocationClient;
    private MyLocationListener mBDLocationListener;
    /**
     * Receives each fix; while null, fixes are dropped. Each setLocationListener call replaces it,
     * so only the last caller hears the next result.
     */
    private LocationUtli.LocationListener locationListener;

    public BaiDuLocationClient(Context context) {
        this.context = context;
        initClient(context);
    }

    /**
     * Double-checked locking creates the instance once; later calls ignore their context argument.
     */
    public static BaiDuLocationClient getInStance(Context context){
        if(null==inStance){
            synchronized (BaiDuLocationClient.class){
                if(null==inStance){
                    inStance=new BaiDuLocationClient(context);
                }
            }
        }
        return inStance;

    }

    @Override
    public void initClient(Context context) {
        if (null == mLocationClient) {
            try {
                // Uses the application context so the SDK client does not hold an Activity. If
                // construction throws, mLocationClient stays null and no location is asked for.
                mLocationClient = new LocationClient(context.getApplicationContext());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (null == mBDLocationListener) {
            mBDLocationListener = new MyLocationListener();
        }
        if (null == mLocationClient) {
            return;
        }
        LocationClientOption option = new LocationClientOption();
        // 60 * 60 * 1000 = 3,600,000 ms, so one hour between periodic requests while the client
        // runs.
        option.setScanSpan(60 * 60 * 1000);//可选，设置发起定位请求的间隔，int类型，单位ms
        option.setCoorType("bd09ll");//可选，设置返回经纬度坐标类型，默认gcj02
        //gcj02：国测局坐标；
        //bd09ll：百度经纬度坐标；
        //bd09：百度墨卡托坐标；
        //海外地区定位，无需设置坐标类型，统一返回wgs84类型坐标
        option.setIsNeedAddress(true);//可选，设置是否需要地址信息，默认为不需要，即参数为false
        option.setOpenGps(true);
        option.setLocationMode(LocationClientOption.LocationMode.Fuzzy_Locating);
        mLocationClient.setLocOption(option);
        mLocationClient.registerLocationListener(mBDLocationListener);
        mLocationClient.setLocOption(option);
    }

    @Override
    public void startLocation() {
        if (null != mLocationClient) {
            // sopLocation detached the listener after the last location; a new start attaches it again.
            mLocationClient.registerLocationListener(mBDLocationListener);
            mLocationClient.start();
        }
    }

    @Override
    public void requestLocation() {
        if (null != mLocationClient) {
            mLocationClient.requestLocation();
        }
    }

    @Override
    public void setLocationListener(LocationUtli.LocationListener listener) {
        this.locationListener = listener;
    }

    /**
     * Stops the SDK client and detaches the listener; nothing more arrives until startLocation
     * runs again.
     */
    public void sopLocation() {
        if (null != mLocationClient) {
            mLocationClient.stop();
            mLocationClient.unRegisterLocationListener(mBDLocationListener);
        }
    }
    class MyLocationListener extends BDAbstractLocationListener {

        @Override
        public void onReceiveLocation(BDLocation location) {
            // A null location is ignored without stopping, so the client keeps running and may
            // report again.
            if (location == null) {
                return;
            }
            try {
                if(null!=location.getCity()){
                    String city = null;
                        city = location.getCity();
                    if (null != city) {
                        if (null != locationListener) {
                            // The coordinate string puts latitude first, e.g. 39.9 and 116.4 give
                            // "39.9:116.4".
                            locationListener.onReceiveLocation(city, location.getStreet(), location.getLatitude() + ":" + location.getLongitude());
                        }
                    }
                }
                // Runs after any non-null location, with or without a city, so one start yields at
                // most one delivery. If the listener throws, the catch swallows it and this stop
                // is skipped.
                sopLocation();
            } catch (Exception e) {
            }
        }
    }
}
