/*
 * Keeps a small home-screen weather widget current by driving it from a timer rather than from
 * onUpdate. An update broadcast reaches onReceive, which calls startTimer to store the manager, an
 * optional cached bean and the context in static fields, and to schedule a task that posts message
 * 1001 to refreshHandler every 65 s. Each message writes the clock, date and city into one
 * RemoteViews, then either starts loadWeather or rebinds the cached data according to a time stamp
 * kept in MmkvPreferences, and pushes the views. A successful load stores the data in the static
 * homeBean, binds it and posts another 1001.
 */
package com.zenvefen.weather.view;

import android.annotation.SuppressLint;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.RemoteViews;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

import com.zenvefen.weather.application.LeakCanaryApplication;
import com.zenvefen.weather.R;
import com.zenvefen.weather.app_ui.splash.SplashSGActivity;
import com.zenvefen.weather.bean.WeatherHomeBean;
import com.zenvefen.weather.bean.weather.WeatherHomeDataBean;
import com.zenvefen.weather.bean.weather.WeatherNowBean;
import com.zenvefen.weather.http.ApiUrls;
import com.zenvefen.weather.http.HttpAsyncTaskRequest;
import com.zenvefen.weather.http.HttpCallback;
import com.zenvefen.weather.http.PostCallback;
import com.zenvefen.weather.http.RequestConfig;
import com.zenvefen.weather.util.DateUtils;
import com.zenvefen.weather.util.MmkvPreferences;

import java.text.ParseException;
import java.util.Timer;
import java.util.TimerTask;

public class WeatherSmallWidget extends AppWidgetProvider {
    /**
     * Built on the first message this instance handles and reused for every later tick, so the
     * click intents are set only once per instance.
     */
    RemoteViews remoteViews;
    /**
     * Static so that ticks can push views whichever instance handles them; set in startTimer.
     */
    private static AppWidgetManager appWidgetManager;
    /**
     * The single refresh timer, shared across provider instances so that a restart can cancel it.
     */
    private static Timer updateTimer;
    /**
     * True while a load is in flight; the handler starts no new load while it is set.
     */
    static boolean loading = false;

    /**
     * Bound to the looper of the thread that creates the provider, so messages posted from the
     * Timer thread run their view updates there; only what 1001 does anything.
     */
    @SuppressLint("HandlerLeak") Handler refreshHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1001){
                if (remoteViews == null) {
                    //初始化
                    remoteViews = new RemoteViews(context.getPackageName(), R.layout.widget_weather_small);
                    // Tapping ll_right opens SplashSGActivity, closing any activities above it if
                    // it is already in the task.
                    Intent launchIntent = new Intent(LeakCanaryApplication.getAppContext(), SplashSGActivity.class);
                    launchIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    PendingIntent launchPendingIntent = PendingIntent.getActivity(LeakCanaryApplication.getAppContext(), 0,
                            launchIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                    remoteViews.setOnClickPendingIntent(R.id.ll_right, launchPendingIntent);
                    // Tapping iv_reload sends the update action back to this provider. onReceive
                    // then restarts the timer with no bean extra, which clears homeBean, so the
                    // immediate first tick starts a fresh load.
                    Intent intent = new Intent(context, WeatherSmallWidget.class);
                    intent.setAction("android.appwidget.action.APPWIDGET_UPDATE");
                    PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent, 0);
                    remoteViews.setOnClickPendingIntent(R.id.iv_reload, pendingIntent);
                }
                // The result is split on the space into date and time, and the date on '-'; parts
                // 1 and 2 are shown before 月 and 日, followed by the weekday name.
                String countryDate = DateUtils.formatNow(DateUtils.FORMAT_MINUTE);
                // The first tick with no stored stamp seeds it with the current time.
                if (TextUtils.isEmpty(MmkvPreferences.getString(context, "widget_small_time"))){
                    MmkvPreferences.putString(context, "widget_small_time", DateUtils.formatNow(DateUtils.FORMAT_SECOND));
                }
                String[] dateAndTime = countryDate.split(" ");
                String[] dateParts = dateAndTime[0].split("-");
                String hourMinute = dateAndTime[1];
                remoteViews.setTextViewText(R.id.tv_hour_minute, hourMinute);
                try {
                    String dayTime =
                            dateParts[1] + "月" + dateParts[2] + "日" + "  " + DateUtils.getWeekdayName(dateAndTime[0]);
                    remoteViews.setTextViewText(R.id.tv_day_time, dayTime);
                } catch (ParseException e) {
                    e.printStackTrace();
                }

                String city_name = MmkvPreferences.getString(context, "city_name");
                // With no saved city, 北京 is shown and also used for the request.
                if (TextUtils.isEmpty(city_name)) {
                    city_name = "北京";
                    remoteViews.setTextViewText(R.id.city_name, "北京");
                }else {
                    remoteViews.setTextViewText(R.id.city_name, city_name);
                }
                // Difference between now and the stored stamp; only entries 1 and 2 are read.
                int[] elapsed = DateUtils.timeDifference(DateUtils.formatNow(DateUtils.FORMAT_SECOND),
                        MmkvPreferences.getString(context, "widget_small_time"));
                // With no data yet, or 20 or more in elapsed[1], the stamp is reset and a load
                // starts unless one is already running. Otherwise, 5 or more in elapsed[2] rebinds
                // the cached data and resets the stamp.
                if (homeBean == null || elapsed[1] >= 20) {
                    MmkvPreferences.putString(context, "widget_small_time", DateUtils.formatNow(DateUtils.FORMAT_SECOND));
                    if (!loading) {
                        loadWeather(city_name);
                    }
                }else {
                    if (homeBean != null && elapsed[2] >= 5) {
                        bindWeatherViews(remoteViews);
                        MmkvPreferences.putString(context, "widget_small_time",
                                DateUtils.formatNow(DateUtils.FORMAT_SECOND));
                    }
                }


                // Pushing by component rather than by id gives every placed instance of this
                // widget the same views.
                ComponentName widget = new ComponentName(context, WeatherSmallWidget.class);
                // Skipped until startTimer has stored a manager.
                if (appWidgetManager != null && remoteViews != null) {
                    appWidgetManager.updateAppWidget(widget, remoteViews);
                }
            }
        }
    };
    static WeatherHomeBean homeBean;
    static Context context;

    /**
     * 加载首页天气
     */
    final void loadWeather(final String cityName) {
        // A null city starts nothing and leaves loading unchanged.
        if (cityName == null) return;
        loading = true;
        RequestConfig.Builder builder = new RequestConfig.Builder();
        builder.setUrl(ApiUrls.fixedIndexUrl());
        builder.setResponseClass(WeatherHomeDataBean.class);
        builder.setDistrict(cityName);
        final RequestConfig requestConfig = builder.build();
        // Three callbacks: onSuccess with the parsed bean, onError, and onCallBack with a string
        // that is used as the URL of a second request.
        HttpAsyncTaskRequest.onPost(context, requestConfig, new PostCallback() {
            @Override public void onCallBack(String json) {
                RequestConfig.Builder builder = new RequestConfig.Builder();
                builder.setUrl(json);
                RequestConfig requestConfig = builder.build();
                // When that second request succeeds, the whole load is repeated for the same city.
                HttpAsyncTaskRequest.onWeatherGet(context, requestConfig, new HttpCallback() {
                    @Override public void onSuccess(Object object) {
                        loadWeather(cityName);
                        loading = false;
                    }

                    @Override public void onError(String errorInfo) {
                        loading = false;
                    }
                });
            }

            @Override public void onSuccess(Object object) {
                if (object instanceof WeatherHomeDataBean) {
                    WeatherHomeDataBean bean = (WeatherHomeDataBean) object;
                    // A response whose error state is not success keeps the previous homeBean.
                    if (ApiUrls.isSuccessState(bean.getError())) {
                        homeBean = bean.getData();
                        // The tick below binds only 5 s after the stamp the load just reset, so the new data is bound here.
                        bindWeatherViews(remoteViews);
                        // Pushes the newly bound views right away instead of waiting up to 65 s
                        // for the next tick.
                        refreshHandler.sendEmptyMessage(1001);
                    }
                }
                // Cleared for every outcome of the first request, including a bean of another
                // type.
                loading = false;
            }

            @Override public void onError(String errorInfo) {
                loading = false;
            }
        });
    }
    private void bindWeatherViews(final RemoteViews remoteViews) {
        // Without data nothing is written, so the views keep their earlier text.
        if (homeBean != null) {
            WeatherNowBean now = homeBean.getNow();
            // Current temperature, symbol and condition text, with two spaces before the text.
            remoteViews.setTextViewText(R.id.tv_text_temp,
                    now.getTemperature() + WeatherNowBean.getTemperatureSymbol() + "  " + now.getText());
            // Today's range from the first daily entry, low first: a low of 12 and a high of 25
            // give "12~25" followed by the symbol.
            String maxAndMin = (homeBean.getDaily().get(0).getLow()) + "~" + (homeBean.getDaily()
                    .get(0)
                    .getHigh()) + WeatherNowBean.getTemperatureSymbol();
            remoteViews.setTextViewText(R.id.tv_high_low_temp, maxAndMin);
            //天气图标
            Glide.with(context).load(homeBean.getNow().getPath()).asBitmap().diskCacheStrategy(DiskCacheStrategy.SOURCE).into(new SimpleTarget<Bitmap>() {
                @Override public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> transition) {
                    remoteViews.setImageViewBitmap(R.id.iv_left, resource);
                }
            });

        }
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        // Only default handling; the timer is started in onReceive when the update action arrives.
        super.onUpdate(context, appWidgetManager, appWidgetIds);
    }

    private void startTimer(Context context, AppWidgetManager appWidgetManager,
            WeatherHomeBean bean) {
        // These write static fields through this, so every instance shares them; bean may be null.
        this.appWidgetManager = appWidgetManager;
        this.homeBean = bean;
        // One timer: the one an earlier update started would otherwise keep ticking beside the new one.
        if (updateTimer != null) updateTimer.cancel();
        updateTimer = new Timer();
        WeatherSmallWidget.context = context;
        // The first tick runs at once, then one every 65 000 ms on the Timer's own thread; this is
        // fixed-delay scheduling, so a late run shifts the later ones.
        updateTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                refreshHandler.sendEmptyMessage(1001);
            }
        }, 0, 65000);
    }

    @Override
    public void onAppWidgetOptionsChanged(Context context, AppWidgetManager appWidgetManager,
            int appWidgetId, Bundle newOptions) {
        super.onAppWidgetOptionsChanged(context, appWidgetManager, appWidgetId, newOptions);
    }

    @Override
    public void onDeleted(Context context, int[] appWidgetIds) {
        super.onDeleted(context, appWidgetIds);
    }

    @Override
    public void onDisabled(Context context) {
        super.onDisabled(context);
        // The last widget is gone: its timer stops; a widget placed later starts one on its update.
        if (updateTimer != null) updateTimer.cancel();
    }

    @Override
    public void onEnabled(Context context) {
        // Enabling starts nothing; the timer waits for an update broadcast.
        super.onEnabled(context);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        super.onReceive(context, intent);
        // Handles both the system's update broadcasts and the one the reload button sends.
        if (intent.getAction().equals("android.appwidget.action.APPWIDGET_UPDATE")) {
            try {
                // A missing bean_data extra yields null, so the first tick loads fresh data.
                WeatherHomeBean bean = (WeatherHomeBean) intent.getSerializableExtra("bean_data");
                AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
                startTimer(context, appWidgetManager, bean);
            } catch (Exception e) {
                // A failure here, such as an extra of another type, skips startTimer and leaves
                // any running timer as it was.
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onRestored(Context context, int[] oldWidgetIds, int[] newWidgetIds) {
        super.onRestored(context, oldWidgetIds, newWidgetIds);
    }
}
