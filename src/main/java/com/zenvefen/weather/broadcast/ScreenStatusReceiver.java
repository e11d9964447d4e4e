/*
 * Refreshes the weather notification each time the screen turns on. onReceive reacts only to the
 * screen-on action and makes sure a WeatherNotification helper exists. updateWeather checks the
 * notification permission, the stored city and the update switch, then posts a weather request for
 * that city. onWeatherLoaded copies the response into the static fields that WeatherNotification
 * reads, then shows the notification. The city name, the update flag and every displayed value are
 * static on WeatherNotification, so they are shared with the rest of the app.
 */
package com.zenvefen.weather.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;

import com.bumptech.glide.BitmapTypeRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

import com.zenvefen.weather.bean.WeatherHomeBean;
import com.zenvefen.weather.bean.weather.WeatherDailyBean;
import com.zenvefen.weather.bean.weather.WeatherHomeDataBean;
import com.zenvefen.weather.bean.weather.WeatherNowBean;
import com.zenvefen.weather.http.ApiUrls;
import com.zenvefen.weather.http.HttpAsyncTaskRequest;
import com.zenvefen.weather.http.PostCallback;
import com.zenvefen.weather.http.RequestConfig;
import com.zenvefen.weather.notification.WeatherNotification;
import com.zenvefen.weather.util.CharSequenceUtils;
import com.zenvefen.weather.util.LogUtil;
import com.zenvefen.weather.util.MmkvPreferences;

/**
 * 开屏关屏广播接收器
 */
public class ScreenStatusReceiver extends BroadcastReceiver {

    /**
     * The system delivers these only to receivers registered at runtime, not to ones declared in
     * the manifest.
     */
    String SCREEN_ON = Intent.ACTION_SCREEN_ON;
    String SCREEN_OFF = Intent.ACTION_SCREEN_OFF;

    /**
     * Comes either from setNotificationHelper or from lazy creation in onReceive; updateWeather
     * and onWeatherLoaded use it without a null check, so it must be set before either runs.
     */
    private WeatherNotification notificationHelper;

    /**
     * Runs only when notifications are allowed, a city name is stored and updates are switched on;
     * if any check fails, no request is made and the notification stays as it was.
     */
    private void updateWeather(final Context context) {
        // 1.判断是否通知栏权限
        if (!notificationHelper.areNotificationsEnabled(context)) {
            return;
        }
        // 2.判断地址
        if (CharSequenceUtils.isEmpty(WeatherNotification.cityName)) {
            return;
        }

        // 3.判断开启
        if (!WeatherNotification.updatesEnabled) {
            return;
        }

        // The request goes to the fixed index endpoint for the city stored on WeatherNotification
        // and expects the reply as a WeatherHomeDataBean.
        RequestConfig.Builder builder = new RequestConfig.Builder();
        builder.setUrl(ApiUrls.fixedIndexUrl());
        builder.setResponseClass(WeatherHomeDataBean.class);
        builder.setDistrict(WeatherNotification.cityName);
        RequestConfig config = builder.build();
        // onCallBack and onError are empty, so a failed request leaves the notification and its
        // cached values unchanged.
        HttpAsyncTaskRequest.onPost(context, config, new PostCallback() {
            @Override
            public void onSuccess(Object data) {
                onWeatherLoaded(data,context);
            }

            @Override
            public void onCallBack(String url) {
            }

            @Override
            public void onError(String msg) {
            }
        });
    }


    /**
     * Replies of any other type are ignored, and nothing is shown for them.
     */
    private void onWeatherLoaded(Object data,Context context) {
        if (data instanceof WeatherHomeDataBean) {
            WeatherHomeDataBean homeBean = (WeatherHomeDataBean) data;
            // Fields are copied only when the error code is "0"; with any other code the method
            // goes straight to showNotification, which then uses the values from the last good
            // update.
            if ("0".equals(homeBean.getError())) {
                WeatherHomeBean weatherBean = homeBean.getData();
                LogUtil.log("ceshi",weatherBean.toString());
                if (weatherBean.getNow() != null) {
                    WeatherNowBean weatherNowBean = weatherBean.getNow();
                    WeatherNotification.weatherText = weatherNowBean.getText();
                    WeatherNotification.temperature = weatherNowBean.getTemperature();
                }
                if (weatherBean.getLast_update() != null) {
                    // The notification text gets the suffix, while the preference stores the raw
                    // timestamp under "wallpaper_update_time".
                    WeatherNotification.lastUpdate = weatherBean.getLast_update() + "发布";
                    // 缓存更新时间
                    MmkvPreferences.putString(context, "wallpaper_update_time", weatherBean.getLast_update());
                }
                if (weatherBean.getAir() != null) {
                    WeatherNotification.aqi = weatherBean.getAir().getAqi();
                }
                // Only the first daily entry is used; a null or empty list leaves the previous
                // range in place.
                WeatherDailyBean dailyBean = weatherBean.getDaily() == null || weatherBean.getDaily().isEmpty() ? null : weatherBean.getDaily().get(0);
                if (dailyBean != null) {
                    // For example, low 12 and high 20 give "12~20".
                    WeatherNotification.temperatureRange = dailyBean.getLow() + "~" + dailyBean.getHigh();
                }
                if (weatherBean.getNow() != null) {
                    // Glide loads the icon asynchronously, and the target only stores the bitmap.
                    // showNotification below can therefore run before the bitmap arrives, and the
                    // new icon then appears on a later call.
                    BitmapTypeRequest<String> pathBuilder = Glide.with(context).load(weatherBean.getNow().getPath()).asBitmap();
                    pathBuilder.diskCacheStrategy(DiskCacheStrategy.SOURCE);
                    pathBuilder.into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> transition) {
                            WeatherNotification.weatherIcon = resource;
                        }
                    });

                }
            }
            // Runs for every WeatherHomeDataBean reply, including ones whose error code is not
            // "0".
            notificationHelper.showNotification(context);
        }
    }

    /**
     * Optional; if it is never called, onReceive creates its own helper on the first screen-on.
     */
    public void setNotificationHelper(WeatherNotification notificationHelper) {
        this.notificationHelper = notificationHelper;
    }

    /**
     * The screen-off branch does nothing, so each screen-on is the only trigger for an update.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        // setNotificationHelper is optional. Without it, a WeatherNotification is created on the first
        // screen-on and reused after that.
        if (SCREEN_ON.equals(intent.getAction())) {
            // 亮屏
            if (notificationHelper != null) {
                updateWeather(context);
            } else {
                // 没有设置notificationHelper时，懒加载
                notificationHelper = new WeatherNotification();
                updateWeather(context);
            }
        } else if (SCREEN_OFF.equals(intent.getAction())) {
            // 息屏
        }
    }
}
