/*
 * Runs a one-shot location lookup with a per-instance Baidu client and falls back to the last
 * saved result on failure. initLocation stores the context and listener, lazily builds the client
 * and inner listener, configures bd09ll coordinates with address and description, then starts the
 * client and requests a fix. setLocationInfo handles the result. With a city, it saves city_name,
 * Street and longitude_latitude through MmkvPreferences and passes them on. Otherwise it shows a
 * toast and errorCall replays the saved values. On normal completion the client is stopped and its
 * listener detached.
 */
package com.zenvefen.weather.util.location;

import android.content.Context;
import android.text.TextUtils;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.zenvefen.weather.R;
import com.zenvefen.weather.util.LogUtil;
import com.zenvefen.weather.util.MmkvPreferences;
import com.zenvefen.weather.util.ToastUtil;

public class LocationUtli {

    private LocationClient mLocationClient;
    private MyLocationListener mBDLocationListener;
    private Context context;
    private LocationListener locationListener;

    class MyLocationListener extends BDAbstractLocationListener {
        @Override
        public void onReceiveLocation(BDLocation location) {
            setLocationInfo(location);
        }
    }

    /**
     * Every outcome ends in a listener call with fresh or saved data, or in no call when nothing
     * was saved before.
     */
    private void setLocationInfo(BDLocation location) {
        try {
            if (location == null) {
                // Returns before the stop below, so after a null location the client stays
                // started.
                ToastUtil.showShortToast(context, context.getString(R.string.fail_stop));
                errorCall();
                return;
            }

            location.getLocType();
            LogUtil.debug("MyLocationListener", "161---" + location.getLocType() + "--" + location.getCity());
            if (null != location.getCity()) {
                String city = null;
                city = location.getCity();
                if (null != city) {
                    MmkvPreferences.putString(context, "city_name", city);
                    MmkvPreferences.putString(context, "Street", location.getStreet());
                    // Stored in the same "latitude:longitude" form that errorCall later passes
                    // back unchanged.
                    MmkvPreferences.putString(context, "longitude_latitude", location.getLatitude() + ":" + location.getLongitude());
                    if (null != locationListener) {
                        locationListener.onReceiveLocation(city, location.getStreet(), location.getLatitude() + ":" + location.getLongitude());
                    }
                } else {
                    ToastUtil.showShortToast(context, context.getString(R.string.fail_back));
                }
            } else {
                ToastUtil.showShortToast(context, context.getString(R.string.fail_address));
                errorCall();
            }
            LogUtil.log("BDLocation.TypeNetWorkLocation 161");
            // Reached for both a found and a missing city, so each initLocation gets one handled
            // result.
            mLocationClient.stop();
            mLocationClient.unRegisterLocationListener(mBDLocationListener);

        } catch (Exception e) {
            errorCall();
        }
    }

    private void errorCall() {
        // With no city name saved from an earlier success, the listener gets no callback at all.
        // Street and coordinates are replayed as stored.
        if (!TextUtils.isEmpty(MmkvPreferences.getString(context, "city_name"))) {
            if (null != locationListener) {
                locationListener.onReceiveLocation(MmkvPreferences.getString(context, "city_name"), MmkvPreferences.getString(context, "Street"), MmkvPreferences.getString(context, "longitude_latitude"));
            }
        }
    }

    /**
     * A repeated call reuses the client and inner listener but replaces the context and listener,
     * then registers and starts again.
     */
    public void initLocation(Context context, LocationListener listener) {
        this.context = context;
        this.locationListener = listener;
        if (null == mLocationClient) {
            try {
                mLocationClient = new LocationClient(context.getApplicationContext());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (null == mBDLocationListener) {
            mBDLocationListener = new MyLocationListener();
        }
        // Without an SDK client the lookup fails at once and falls back to the cache.
        if (null == mLocationClient) {
            errorCall();
            return;
        }
        mLocationClient.registerLocationListener(mBDLocationListener);
        LocationClientOption option = new LocationClientOption();
        option.setCoorType("bd09ll");//可选，设置返回经纬度坐标类型，默认gcj02
        //gcj02：国测局坐标；
        //bd09ll：百度经纬度坐标；
        //bd09：百度墨卡托坐标；
        //海外地区定位，无需设置坐标类型，统一返回wgs84类型坐标
        option.setIsNeedAddress(true);//可选，设置是否需要地址信息，默认为不需要，即参数为false
        option.setIsNeedLocationDescribe(true);//可选，设置是否需要地址描述
        option.setLocationMode(LocationClientOption.LocationMode.Fuzzy_Locating);
        mLocationClient.setLocOption(option);
        mLocationClient.start();
        // Asks for a fix right after start instead of waiting for the SDK to report.
        mLocationClient.requestLocation();
    }

    public interface LocationListener {
        /**
         * The third argument holds latitude, then longitude, joined by a colon.
         */
        void onReceiveLocation(String city, String street, String longitudeLatitude);
    }
}
