/*
 * Shows and keeps updated an ongoing weather notification (id 9) drawn from a custom RemoteViews
 * layout. The displayed values live in static fields that every instance shares: showNotification
 * builds the notification from them, and a Handler-driven RefreshTask re-requests the weather. The
 * response is written back into those statics, and the posted notification's content view is
 * redrawn in place. showNotification has to run first, since it stores the context and builder
 * that the refresh path uses and starts the loop. disableNotification cancels the notification,
 * empties the handler's queue and clears both flags.
 */
package com.zenvefen.weather.notification;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.provider.Settings;
import android.text.TextUtils;
import android.widget.RemoteViews;

import androidx.core.app.NotificationManagerCompat;

import com.zenvefen.weather.R;
import com.zenvefen.weather.app_ui.splash.SplashSGActivity;
import com.zenvefen.weather.bean.WeatherHomeBean;
import com.zenvefen.weather.bean.weather.WeatherAirBean;
import com.zenvefen.weather.bean.weather.WeatherDailyBean;
import com.zenvefen.weather.bean.weather.WeatherHomeDataBean;
import com.zenvefen.weather.bean.weather.WeatherNowBean;
import com.zenvefen.weather.builder.NotificationBuilder;
import com.zenvefen.weather.http.ApiUrls;
import com.zenvefen.weather.http.HttpAsyncTaskRequest;
import com.zenvefen.weather.http.PostCallback;
import com.zenvefen.weather.http.RequestConfig;
import com.zenvefen.weather.util.CharSequenceUtils;
import com.zenvefen.weather.util.MmkvPreferences;
import com.zenvefen.weather.util.ToastUtil;

public class WeatherNotification {
    /**
     * A Handler built without a Looper binds to the looper of the thread that first loads this
     * class. Because it is static, all instances post to one queue, and disableNotification clears
     * that whole queue.
     */
    private static Handler handler = new Handler();
    private NotificationBuilder builder;
    /**
     * Static, so only the first instance whose showNotification gets past its checks starts a
     * refresh loop; later instances see it set and post nothing.
     */
    private static boolean refreshScheduled = false;
    private WeatherNotification.RefreshTask refreshTask;
    /**
     * Set to the application context by showNotification before the refresh task is posted;
     * RefreshTask and its request read it.
     */
    private Context context;

    /**
     * 更新标志
     */
    public static boolean updatesEnabled = false;


    public class RefreshTask implements Runnable {
        @Override
        public void run() {
            // The task always reposts itself, even when no refresh runs, so the loop continues
            // until the handler drops its callbacks. A refresh runs only while the user keeps the
            // notification switched on.
            if (refreshScheduled && MmkvPreferences.getBoolean(context, "open_notification", false)) {
                requestWeather(context, builder);
            }
            if (handler != null) {
                // 30 * 60 * 1000 = 1,800,000 ms, so after the first 15-second delay the task runs
                // every 30 minutes.
                handler.postDelayed(this, 30 * 60 * 1000);
            }
        }
    }

    /**
     * Static and keyed only by id, so it removes the notification no matter which instance posted
     * it.
     */
    public static void cancelNotification(Context context, int id) {
        NotificationManager notificationManager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancel(id);
    }

    private PendingIntent createPendingIntent(Context context, int what) {
        // 点击通知时打开启动页，requestCode 使用 what 区分不同的通知
        Intent intent = new Intent(context, SplashSGActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("what", what);
        // With FLAG_UPDATE_CURRENT, an existing PendingIntent with the same request code keeps its
        // identity but takes this intent's extras.
        return PendingIntent.getActivity(context, what, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    /**
     * Display values shared by all instances; handleWeatherResponse overwrites them and
     * buildRemoteViews reads them.
     */
    public static String cityName = "";

    public static String aqi = "";
    public static String temperature = "";
    public static String weatherText = "";
    public static Bitmap weatherIcon;


    /**
     * Formatted as low~high from the first daily entry, e.g. "12~20", with the temperature symbol
     * appended when drawn.
     */
    public static String temperatureRange = "";
    public static String lastUpdate = "";//最后更新时间

    /**
     * The posted notification. While non-null, responses edit its content view and re-notify it;
     * when null, a response goes through showNotification instead.
     */
    Notification notification;

    /**
     * 构建RemoteViews
     *
     * @param context  上下文
     *
     * @return RemoteViews
     */
    private RemoteViews buildRemoteViews(Context context) {

        // Builds a fresh view from the statics; handleWeatherResponse repeats the same setters on
        // the existing view, so both must be changed together.
        RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.notification_weather);
        remoteViews.setOnClickPendingIntent(R.id.relative_weather, createPendingIntent(context,
                14));
        // E.g. city "Beijing" and temperature "20" give "Beijing  20" followed by the symbol, with
        // two spaces between.
        remoteViews.setTextViewText(R.id.temperature, cityName + "  "
                + temperature + WeatherNowBean.getTemperatureSymbol());
        // Float.valueOf needs aqi to be numeric text, e.g. "42" gives 42.0 for the level lookup;
        // showNotification only checks that aqi is non-empty.
        remoteViews.setTextViewText(R.id.weather_aqi, aqi + WeatherAirBean.getQirLevel(Float.valueOf(aqi)));
        remoteViews.setTextViewText(R.id.text_weather, temperatureRange + WeatherNowBean.getTemperatureSymbol() + "  "
                + weatherText);
        // The icon is optional; when it is null the layout's default image stays.
        if(weatherIcon!=null){
            remoteViews.setImageViewBitmap(R.id.weather_icon, weatherIcon);
        }
        remoteViews.setTextViewText(R.id.weather_update, "" + lastUpdate);
        remoteViews.setImageViewResource(R.id.image_aqi_level, WeatherAirBean.getAirImage(aqi));
        return remoteViews;
    }


    /**
     * 请求天气数据并刷新通知
     */
    private void requestWeather(Context context, NotificationBuilder notificationBuilder) {
        // Without a city no request is sent, and the RefreshTask loop still reposts itself.
        if (CharSequenceUtils.isEmpty(cityName)) {
            return;
        }
        RequestConfig.Builder builder = new RequestConfig.Builder();
        builder.setUrl(ApiUrls.fixedIndexUrl());
        builder.setResponseClass(WeatherHomeDataBean.class);
        builder.setDistrict(cityName);
        RequestConfig requestConfig = builder.build();
        // Only onSuccess acts. On failure the statics and the notification stay as they were until
        // the next 30-minute run.
        HttpAsyncTaskRequest.onPost(context, requestConfig, new PostCallback() {
            @Override
            public void onSuccess(Object object) {
                handleWeatherResponse(object, context, notificationBuilder);
            }

            @Override
            public void onCallBack(String why) {

            }

            @Override
            public void onError(String why) {
            }
        });
    }

    private void handleWeatherResponse(Object response, Context context, NotificationBuilder builder){
        // 动态更新部分
        if (response instanceof WeatherHomeDataBean) {
            WeatherHomeDataBean result = (WeatherHomeDataBean) response;
            // Only an error code of "0" is processed; any other response is ignored.
            if ("0".equals(result.getError())) {
                WeatherHomeBean data = result.getData();
                // Each section is copied only when present, so a missing section keeps the
                // previous value.
                if (data.getNow() != null) {
                    WeatherNowBean now = data.getNow();
                    weatherText = now.getText();
                    temperature = now.getTemperature();
                }
                if (data.getLast_update() != null) {
                    lastUpdate = data.getLast_update() + "发布";
                }
                if (data.getAir() != null) {
                    aqi = data.getAir().getAqi();
                }
                // 温度
                WeatherDailyBean weatherDailyBean = data.getDaily() == null || data.getDaily().isEmpty() ? null : data.getDaily().get(0);
                if (weatherDailyBean != null) {
                    temperatureRange = weatherDailyBean.getLow() + "~" + weatherDailyBean.getHigh();
                }
                // Reusing the posted notification and calling notify with the same id 9 replaces
                // it rather than adding a second one.
                if(notification!=null){
                    if(notification.contentView!=null){
                        //更新通知
                        RemoteViews remoteViews = notification.contentView ;
                        remoteViews.setTextViewText(R.id.temperature, cityName + "  "
                                + temperature + WeatherNowBean.getTemperatureSymbol());
                        remoteViews.setTextViewText(R.id.weather_aqi, aqi + WeatherAirBean.getQirLevel(Float.valueOf(aqi)));
                        remoteViews.setTextViewText(R.id.text_weather, temperatureRange + WeatherNowBean.getTemperatureSymbol() + "  "
                                + weatherText);
                        if(weatherIcon!=null){
                            remoteViews.setImageViewBitmap(R.id.weather_icon, weatherIcon);
                        }
                        remoteViews.setTextViewText(R.id.weather_update, "" + lastUpdate);
                        remoteViews.setImageViewResource(R.id.image_aqi_level, WeatherAirBean.getAirImage(aqi));
                        builder.getNotificationManager().notify(9, notification);
                    }
                }else{
                    // showNotification repeats its checks here, so the notification appears only
                    // if city, aqi, permission and the user switch all allow it.
                    showNotification(context);
                }
            }
        }
    }

    public void initBuilder(Context context) {
        // The builder made here is discarded; this instance's builder field is set only by
        // showNotification.
        new NotificationBuilder(context).initialize();
    }

    /**
     * 检测通知权限是否开启
     */
    public boolean areNotificationsEnabled(Context context) {
        NotificationManagerCompat manager = NotificationManagerCompat.from(context);
        return manager.areNotificationsEnabled();
    }

    public void showNotification(Context context){
        // Returns silently on an empty city or AQI. This also keeps the Float.valueOf in
        // buildRemoteViews away from an empty string.
        if (TextUtils.isEmpty(WeatherNotification.cityName) || TextUtils.isEmpty(WeatherNotification.aqi)) {
            return;
        }
        //检测通知权限是否开启
        boolean areNotificationsEnabled = areNotificationsEnabled(context);
        if (!areNotificationsEnabled) {
            return;
        }
        // A user setting separate from the system permission; both must be on.
        boolean open_notification = MmkvPreferences.getBoolean(context, "open_notification", false);
        if (open_notification) {
            // The application context is kept because the repeating task holds it for the lifetime
            // of the loop.
            this.context = context.getApplicationContext();
            builder = new NotificationBuilder(context);
            RemoteViews remoteViews = buildRemoteViews(context);
            builder.setAutoCancel(false);
            builder.setContent(remoteViews);
            builder.setDefaults(0);
            builder.setFlags(Notification.FLAG_NO_CLEAR);
            builder.setOngoing(true);
            // Id 9 matches the one used by handleWeatherResponse and disableNotification.
            notification = builder.show(9, WeatherNotification.cityName, WeatherNotification.cityName, R.mipmap.ic_logo_round);
            //开启每30分钟定时更新
            if (!refreshScheduled) {
                if (refreshTask == null) {
                    refreshTask = new RefreshTask();
                }
                if (handler != null) {
                    // The first refresh comes 15 * 1000 ms = 15 seconds after the first show; the
                    // task then reposts itself.
                    handler.postDelayed(refreshTask, 15 * 1000);
                    // Both flags are set only after the task is posted, so a null handler leaves
                    // refresh off.
                    refreshScheduled = true;
                    // The screen-on refresh (ScreenStatusReceiver) reads the same flag under this name.
                    updatesEnabled = true;
                }
            }
        }
    }


    /**
     * 打开通知设置
     */
    public void openNotificationSettings(Context context) {
        Intent intent = new Intent();
        // Any exception from the app-notification settings page falls through to the catch block,
        // which toasts a hint and opens the app's details page instead.
        try {
            intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
            intent.putExtra(Settings.EXTRA_APP_PACKAGE, context.getPackageName());
            intent.putExtra(Settings.EXTRA_CHANNEL_ID, context.getApplicationInfo().uid);

            intent.putExtra("app_package", context.getPackageName());
            intent.putExtra("app_uid", context.getApplicationInfo().uid);

            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtil.showLongToast(context, "请在设置界面开启通知权限");
            intent = new Intent();

            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.setData(Uri.fromParts("package", context.getPackageName(), null));
            context.startActivity(intent);
        }
    }

    /**
     * True when the system allows notifications and the one-time "isShow" flag (default true) is
     * still set.
     */
    public boolean canShowNotification(Context context) {
        return areNotificationsEnabled(context) && MmkvPreferences.getBoolean(context, "isShow", true);
    }

    /**
     * Removes the posted weather notification (id 9) and stops its refreshes (the 30-minute loop
     * and the screen-on refresh) until showNotification shows it again.
     */
    public void disableNotification(Context context) {
        cancelNotification(context, 9);
        // Cleared so that a response arriving later goes through showNotification and its checks
        // instead of re-posting the cancelled notification.
        notification = null;
        // The refresh loop belongs to whichever instance showed the notification first and would
        // post it again; it stops here, and showNotification starts it anew.
        if (handler != null) {
            // A null token removes every callback and message on the shared handler, including any
            // pending RefreshTask from any instance.
            handler.removeCallbacksAndMessages(null);
        }
        refreshScheduled = false;
        updatesEnabled = false;
    }

}
