/*
 * Shows one city's page in a weather pager and keeps it in step with pull-to-refresh, paging and
 * scrolling. onCreateView runs initView (finds views and sizes the first screen), then loadData
 * (adapters, then city resolution that ends in autoRefresh), then onVisible (click, refresh and
 * scroll listeners). Each refresh posts to the home weather endpoint through HttpAsyncTaskRequest,
 * and bindWeatherData spreads the response over the current conditions, today and tomorrow rows,
 * chart, alarms, suggestions, background and animations. It also saves the city record through
 * CityRepository, copies values into static WeatherNotification fields for the location page, and
 * schedules a wallpaper event and a widget broadcast. CityPagerFragment's static cityList and
 * selectedIndex are shared with the pager, and a Handler ties frame animations to page visibility.
 */
package com.zenvefen.weather.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.handmark.pulltorefresh.library.WeatherRefreshHeaderView;
import com.zenvefen.weather.R;
import com.zenvefen.weather.app_ui.main.setting.ArticleBrowserActivity;
import com.zenvefen.weather.activities.FootballActivity;
import com.zenvefen.weather.app_ui.main.city.CityManagerActivity;
import com.zenvefen.weather.app_ui.main.life.LifeServiceDetailsActivity;
import com.zenvefen.weather.app_ui.main.life.LifeServiceManagerActivity;
import com.zenvefen.weather.app_ui.main.setting.SettingActivity;
import com.zenvefen.weather.app_ui.air_quality.AirDetailsActivity;
import com.zenvefen.weather.app_ui.main.home.RainsDetailsActivity;
import com.zenvefen.weather.app_ui.main.home.WarningDetailsActivity;
import com.zenvefen.weather.app_ui.weather_details.WeatherDetailsActivity;
import com.zenvefen.weather.adapter.DailyForecastAdapter;
import com.zenvefen.weather.adapter.weather.SuggestionAdapter;
import com.zenvefen.weather.advert.manager.AdManager;
import com.zenvefen.weather.base.BaseFragment;
import com.zenvefen.weather.bean.AddressBean;
import com.zenvefen.weather.bean.CityManage;
import com.zenvefen.weather.bean.Event.WallpaperEvent;
import com.zenvefen.weather.bean.WeatherHomeBean;
import com.zenvefen.weather.bean.weather.SuggestionBean;
import com.zenvefen.weather.bean.weather.WeatherAirBean;
import com.zenvefen.weather.bean.weather.WeatherAlarmsBean;
import com.zenvefen.weather.bean.weather.WeatherDailyBean;
import com.zenvefen.weather.bean.weather.WeatherHomeDataBean;
import com.zenvefen.weather.bean.weather.WeatherHourlyBean;
import com.zenvefen.weather.bean.weather.WeatherNowBean;
import com.zenvefen.weather.bean.weather.WeatherSunBean;
import com.zenvefen.weather.db.CityRepository;
import com.zenvefen.weather.http.ApiUrls;
import com.zenvefen.weather.http.HttpAsyncTaskRequest;
import com.zenvefen.weather.http.HttpCallback;
import com.zenvefen.weather.http.PostCallback;
import com.zenvefen.weather.http.RequestConfig;
import com.zenvefen.weather.notification.WeatherNotification;
import com.zenvefen.weather.util.DateUtils;
import com.zenvefen.weather.util.DeviceUtils;
import com.zenvefen.weather.util.DisplayUtil;
import com.zenvefen.weather.util.DisplayUtil2;
import com.zenvefen.weather.util.ImageLoadUtils;
import com.zenvefen.weather.util.LogUtil;
import com.zenvefen.weather.util.CharSequenceUtils;
import com.zenvefen.weather.util.MmkvPreferences;
import com.zenvefen.weather.util.SharedInstanceHolder;
import com.zenvefen.weather.util.StatusBarUtils;
import com.zenvefen.weather.util.TextFormatUtils;
import com.zenvefen.weather.util.UmengUtils;
import com.zenvefen.weather.util.WeatherAnimator;
import com.zenvefen.weather.view.LineChartViewDouble;
import com.zenvefen.weather.view.MarqueTextView;
import com.zenvefen.weather.view.NestedScrollRecyclerView;
import com.zenvefen.weather.view.ScrollImageView;
import com.zenvefen.weather.view.weather.AirScrollView;
import com.zenvefen.weather.view.weather.IndexHorizontalScrollView;
import com.zenvefen.weather.view.weather.ProgressListener;
import com.zenvefen.weather.view.weather.ProgressSource;
import com.zenvefen.weather.view.weather.TimeScrollView;
import com.zenvefen.weather.view.weather.WeatherForecastView;
import com.zenvefen.weather.view.weather.WeatherTextInfo;
import com.mrwang.imageframe.ImageFrameCustomView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.bumptech.glide.BitmapTypeRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class WeatherFragment extends BaseFragment implements View.OnClickListener {

    private TextView streetText;
    private TextView updateTimeText;
    private TextView highTempText;
    private MarqueTextView descriptionText;
    private RelativeLayout tomorrowLayout;
    private TextView tomorrowTempText;
    private TextView tomorrowAirText;
    private ImageView tomorrowWeatherIcon;
    private TextView tomorrowWeatherText;
    private SuggestionAdapter suggestionAdapter;
    private TextView lifeServiceManageText;
    private FrameLayout feedAdContainerOne;
    private FrameLayout feedAdContainerOther;
    private FrameLayout feedAdContainerTwo;
    /**
     * Starts true and is set back to true by every pull-to-refresh, so onCallBack runs its extra
     * fetch at most once per refresh cycle.
     */
    private boolean firstLoad = true;
    /**
     * True only for pager position 0, as newInstance sets it; it gates the IP lookup, the static
     * notification fields, the notification and the widget broadcast.
     */
    private boolean isLocation;
    private String cityName;
    private ImageFrameCustomView frameViewOne;
    private LinearLayout titleBar;
    private LinearLayout descriptionLayout;
    private FrameLayout settingButton;
    private ImageView addCityButton;
    private LinearLayout airLayout;
    private ImageView airIcon;
    private LinearLayout alarmsContainer;
    private ImageView todayWeatherIcon;
    private TextView todayWeatherText;
    private RelativeLayout todayLayout;
    private DailyForecastAdapter dailyAdapter;
    private ImageFrameCustomView frameViewTwo;
    /**
     * Pager index from the arguments, pulled down to the last index of CityPagerFragment.cityList
     * for city pages; compared with CityPagerFragment.selectedIndex before any wallpaper event is
     * posted.
     */
    private int currentPosition;
    private ImageView weatherIcon;
    private TextView cityTemperatureText;
    private TextView cityNameText;
    private ImageView locationIcon;
    private ImageView backgroundImage;
    /**
     * Last successfully bound response; stays null until the first bind, and the click handlers,
     * the Handler and loadSortedSuggestions check it before use.
     */
    private WeatherHomeBean homeBean;
    /**
     * Single worker thread, used only by loadSortedSuggestions to sort off the main thread.
     */
    ExecutorService executor;
    private WeatherNotification notificationHelper;
    private NestedScrollView scrollView;
    private FrameLayout scrollImageContainer;
    /**
     * Body fetched from the url given to onCallBack; sent as backdata on the repeated request and
     * dropped once a response with error "0" arrives.
     */
    private String pendingWeatherData;
    private boolean usesPendingData = false;
    /**
     * Random distinct positions picked in loadSortedSuggestions; a click on a suggestion at one of
     * these positions adds the "lefe" flag to the detail bundle.
     */
    int[] suggestionIndexes;
    /**
     * Message codes: 100 starts both frame animations, 101 hides and pauses them, 102 shows them
     * again. The same Handler also carries the delayed wallpaper and widget runnables and is set
     * to null in onDestroy.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);
            int i = message.what;
            // Starting happens at once, while the frame views become visible only when 102
            // arrives, which setUserVisibleHint sends 500 ms later.
            if (i == 100) {
                if (WeatherFragment.this.frameViewOne.getImageFrameHandler() != null) {
                    WeatherFragment.this.frameViewOne.getImageFrameHandler().start();
                }
                if (WeatherFragment.this.frameViewTwo.getImageFrameHandler() != null) {
                    WeatherFragment.this.frameViewTwo.getImageFrameHandler().start();
                }
            } else if (i == 101) {
                // Before the first bind there is nothing to pause, so the views are left as they
                // are.
                if (WeatherFragment.this.homeBean == null || WeatherFragment.this.frameViewOne == null) {
                    return;
                }
                WeatherFragment.this.frameViewTwo.setVisibility(View.GONE);
                WeatherFragment.this.frameViewOne.setVisibility(View.GONE);
                if (WeatherFragment.this.frameViewOne.getImageFrameHandler() != null) {
                    WeatherFragment.this.frameViewOne.getImageFrameHandler().pause();
                }
                if (WeatherFragment.this.frameViewTwo.getImageFrameHandler() != null) {
                    WeatherFragment.this.frameViewTwo.getImageFrameHandler().pause();
                }
            } else if (i == 102) {
                WeatherFragment.this.frameViewTwo.setVisibility(View.VISIBLE);
                WeatherFragment.this.frameViewOne.setVisibility(View.VISIBLE);
            }
        }
    };
    private String street;
    /**
     * Set on each pull-to-refresh, passed to WeatherAnimator.showWeatherAnim and cleared once the
     * bind finishes.
     */
    private boolean needsRefresh;
    private ImageView leftAnimIcon;
    private ImageView rightAnimIcon;
    private TextView temperatureText;
    private TextView weatherText;
    private TextView humidityText;
    private TextView windDirectionText;
    private TextView windScaleText;
    private SmartRefreshLayout refreshLayout;
    private WeatherRefreshHeaderView refreshHeader;
    private TextView airQualityText;
    private WeatherForecastView forecastView;
    private TextView highestTempText;
    private TextView lowestTempText;
    private TimeScrollView hourlyScrollView;
    private AirScrollView airScrollView;
    /**
     * Last vertical scroll offset; setUserVisibleHint compares it with headerHeight to decide
     * whether the pager's chrome is hidden or shown for this page.
     */
    private int lastScrollY;
    private boolean showCityEntry = false;
    /**
     * Held as "lat:lon"; the response's coordinates fill it only while it is empty, and the IP
     * lookup resets it to "".
     */
    private String longitudeLatitude;
    private NestedScrollRecyclerView suggestionGrid;
    private RecyclerView dailyForecastRecycler;
    private LineChartViewDouble tempChart;
    private LinearLayout floatingHeader;
    private TextView sunsetText;
    private TextView sunriseText;
    ArrayList<SuggestionBean> sortedSuggestions = new ArrayList<>();
    private ProgressSource progressSource;
    /**
     * headerShown and headerAnimating together make the scroll listener swap headers once per
     * crossing of headerHeight instead of on every scroll event.
     */
    private boolean headerShown = false;
    private boolean headerAnimating = false;
    /**
     * Receivers of the horizontal offset of the hourly strip; initForecastViews registers
     * forecastView as the only one.
     */
    List<ProgressListener> scrollItems;
    private TextView todayAirText;
    /**
     * Scroll offset at which the floating header replaces the title bar, computed in initView.
     */
    int headerHeight = 0;

    /**
     * Reached from the add-city button and from a response with error "506". The request goes
     * through the activity with request code 2, so the result comes back to the activity rather
     * than to this fragment.
     */
    private void openCityManager() {
        UmengUtils.recordEvent(getActivity(), "event_addCity");
        Intent intent = new Intent(getActivity(), CityManagerActivity.class);
        if (this.showCityEntry) {
            intent.putExtra("isshow", true);
        }

        getActivity().startActivityForResult(intent, 2);
    }

    /**
     * Does nothing without a city, so the refresh spinner is not finished on that path. The
     * request carries district, any pending backdata and the coordinates. On success the spinner
     * stops; error "0" binds the data, "506" opens city management, and any other code only stops
     * the spinner. onCallBack may fetch a url and call this method again with the fetched body as
     * backdata.
     */
    private void loadWeatherData() {
        if (this.cityName == null) {
            return;
        }
        RequestConfig.Builder configBuilder = new RequestConfig.Builder();
        configBuilder.setUrl(ApiUrls.fixedIndexUrl());
        configBuilder.setResponseClass(WeatherHomeDataBean.class);
        configBuilder.setDistrict(this.cityName);
        configBuilder.setBackdata(this.pendingWeatherData);
        configBuilder.setLocation(this.longitudeLatitude);
        RequestConfig requestConfig = configBuilder.build();
        HttpAsyncTaskRequest.onPost(getActivity(), requestConfig, new PostCallback() {

            @Override
            public void onSuccess(Object object) {
                WeatherFragment.this.refreshLayout.finishRefresh();
                if (object instanceof WeatherHomeDataBean) {
                    WeatherHomeDataBean bean = (WeatherHomeDataBean) object;
                    // The server's error code arrives as a string, so it is compared with string
                    // literals.
                    if ("0".equals(bean.getError())) {
                        // The fetched body has been used by a successful request, so later
                        // refreshes send no backdata until another callback supplies one.
                        if (WeatherFragment.this.usesPendingData) {
                            WeatherFragment.this.usesPendingData = false;
                            WeatherFragment.this.pendingWeatherData = null;
                        }

                        WeatherFragment.this.bindWeatherData(bean.getData());
                    } else if ("506".equals(bean.getError())) {
                        WeatherFragment.this.openCityManager();
                    }
                }

            }

            @Override
            public void onCallBack(String url) {
                // Only on the first callback: fetch the given url and repeat the request with its result
                if (WeatherFragment.this.firstLoad) {
                    UmengUtils.recordEvent(WeatherFragment.this.getActivity(), "event_home_call");
                    FragmentActivity activity = WeatherFragment.this.getActivity();
                    RequestConfig.Builder requestBuilder = new RequestConfig.Builder();
                    requestBuilder.setUrl(url);

                    HttpAsyncTaskRequest.onWeatherGet(activity, requestBuilder.build(), new HttpCallback() {
                        @Override
                        public void onError(String error) {
                            WeatherFragment.this.refreshLayout.finishRefresh();
                        }

                        @Override
                        public void onSuccess(Object data) {
                            // A null body leaves usesPendingData false, yet the request is still
                            // repeated with null backdata.
                            WeatherFragment.this.pendingWeatherData = (String) data;
                            if (WeatherFragment.this.pendingWeatherData != null) {
                                WeatherFragment.this.usesPendingData = true;
                            }

                            WeatherFragment.this.loadWeatherData();
                        }
                    });
                    // Cleared right after the GET starts, so the repeated request made from
                    // onSuccess finds it false and cannot start another round; the next
                    // pull-to-refresh sets it true again.
                    WeatherFragment.this.firstLoad = false;
                }
            }

            @Override
            public void onError(String error) {
                WeatherFragment.this.refreshLayout.finishRefresh();
            }
        });
    }

    /**
     * Position 0 always becomes the location page; the "city_name" argument is stored only for a
     * non-null city.
     */
    public static WeatherFragment newInstance(String city, boolean showEntry, int position) {
        WeatherFragment fragment = new WeatherFragment();
        Bundle args = new Bundle();
        if (city != null) {
            args.putString("city_name", city);
        }
        args.putBoolean("isLocation", position == 0);
        args.putInt("currentPosition", position);
        args.putBoolean("showEntry", showEntry);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Returns while hourlyScrollView already holds child views, so hourly data is bound only when
     * that view is empty. Min and max are tracked over all hours, e.g. 20, 23, 18 gives a range of
     * 18 to 23. When every hour has the same value, say 20, the chart's lowest value becomes 19 so
     * the range is not zero, while both labels still read 20.
     */
    private void updateTemperatureRange() {
        if (this.hourlyScrollView.getChildCount() > 0) {
            return;
        }
        if (this.homeBean.getHourly() == null || this.homeBean.getHourly().size() == 0) {
            return;
        }
        ArrayList<WeatherHourlyBean> list = this.homeBean.getHourly();
        // Min and max start from the first hour; toIntegerString turns each temperature into
        // integer text before parsing.
        int minTemp = Integer.valueOf(TextFormatUtils.toIntegerString(this.homeBean.getHourly().get(0).getTemperature())).intValue();
        int maxTemp = Integer.valueOf(TextFormatUtils.toIntegerString(this.homeBean.getHourly().get(0).getTemperature())).intValue();
        List<WeatherTextInfo> weatherTextInfos = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            WeatherHourlyBean hourlyBean = list.get(i);
            int temp = Integer.valueOf(TextFormatUtils.toIntegerString(hourlyBean.getTemperature())).intValue();
            if (minTemp > temp) {
                minTemp = temp;
            }
            if (maxTemp < temp) {
                maxTemp = temp;
            }
            // Slot 1 holds the hour, slot 2 the temperature, slot 3 the weather code and slot 4
            // the description.
            WeatherTextInfo weatherTextInfo = new WeatherTextInfo();
            weatherTextInfo.setText1(hourlyBean.getHour());
            weatherTextInfo.setText4(hourlyBean.getText());
            weatherTextInfo.setText3(list.get(i).getCode());
            weatherTextInfo.setText2(hourlyBean.getTemperature());
            weatherTextInfos.add(weatherTextInfo);
        }
        this.airScrollView.setHourlyBeans(list);
        this.hourlyScrollView.populateHours(list);
        this.forecastView.setHighestTemp(maxTemp);
        this.forecastView.setLowestTemp(minTemp);
        if (maxTemp == minTemp) {
            this.forecastView.setLowestTemp(minTemp - 1);
        }
        this.lowestTempText.setText(minTemp + WeatherNowBean.getTemperatureSymbol());
        this.highestTempText.setText(maxTemp + WeatherNowBean.getTemperatureSymbol());
        this.forecastView.setHourlyInfo(weatherTextInfos);
    }

    /**
     * Binds one home response. The city record is looked up before homeBean is replaced, filled
     * from now and from daily[0], and saved or updated asynchronously near the end. Alarms,
     * suggestions and the hourly views read homeBean, so they come after it is assigned. The
     * background, animations, wallpaper event and widget update come last.
     */
    private void bindWeatherData(WeatherHomeBean weatherHomeBean) {
        if (weatherHomeBean == null) {
            return;
        }
        if (weatherHomeBean.getLocation() != null) {
            UmengUtils.setUserLocation(weatherHomeBean.getLocation().getLat(), weatherHomeBean.getLocation().getLon());
            // A value already known from the city list or preferences wins; e.g. after the IP
            // lookup set "", a response at 39.9 and 116.4 gives "39.9:116.4".
            if (TextUtils.isEmpty(this.longitudeLatitude)) {
                this.longitudeLatitude = weatherHomeBean.getLocation().getLat() + ":" + weatherHomeBean.getLocation().getLon();
            }
        }
        final CityManage cityManage = CityRepository.getInstance(this.context).findCityByName(this.cityName);
        this.homeBean = weatherHomeBean;
        // Static flag read elsewhere; the last bound page sets it for the whole app.
        DateUtils.themeFlag = weatherHomeBean.getSun_status();
        if (weatherHomeBean.getNow() != null) {
            WeatherNowBean nowBean = weatherHomeBean.getNow();
            // Only the location page feeds the notification, so it always describes the located
            // city.
            if (this.isLocation) {
                WeatherNotification.weatherText = nowBean.getText();
                WeatherNotification.cityName = this.cityName;
                WeatherNotification.temperature = nowBean.getTemperature();
            }
            cityManage.setWeatherCode(nowBean.getCode());
            cityManage.setWeatherType(nowBean.getText());
            cityManage.setWeather_image(nowBean.getBackground());
            cityManage.setWeather_gif(nowBean.getAnimation());
            this.temperatureText.setText(nowBean.getTemperature() + WeatherNowBean.getTemperatureSymbol());
            this.weatherText.setText(nowBean.getText());
            this.humidityText.setText(TextFormatUtils.toIntegerString(nowBean.getHumidity()) + "%");
            this.windDirectionText.setText(nowBean.getWind_direction() + WeatherNowBean.getWindDirectionSymbol());
            this.windScaleText.setText(nowBean.getWind_scale() + WeatherNowBean.getWindSymbol());
            ImageLoadUtils.loadImage(getActivity(), this.weatherIcon, nowBean.getPath());

            this.cityTemperatureText.setText(this.cityName + nowBean.getTemperature() + WeatherNowBean.getTemperatureSymbol());

            // The update time gets a fixed suffix on screen; the bare value is kept under
            // "wallpaper_update_time" so the next initView can show it in the refresh header.
            if (weatherHomeBean.getLast_update() != null) {
                this.updateTimeText.setText(weatherHomeBean.getLast_update() + "发布");
                if (this.isLocation) {
                    WeatherNotification.lastUpdate = weatherHomeBean.getLast_update() + "发布";
                }
                MmkvPreferences.putString(getActivity(), "wallpaper_update_time", weatherHomeBean.getLast_update());
                this.refreshHeader.setTime(weatherHomeBean.getLast_update());
            }

            this.descriptionText.setText(weatherHomeBean.getDes() + "");
            // A null or empty description hides the whole row, so the text set just above is not
            // seen in that case.
            if (TextUtils.isEmpty(weatherHomeBean.getDes())) {
                this.descriptionLayout.setVisibility(View.GONE);
            } else {
                this.descriptionLayout.setVisibility(View.VISIBLE);
                // Focus is enabled only while the row is visible.
                this.descriptionText.setFocusable(true);
                this.descriptionText.setFocusableInTouchMode(true);

            }
        }
        if (weatherHomeBean.getAir() != null) {
            if (this.isLocation) {
                WeatherNotification.aqi = weatherHomeBean.getAir().getAqi();
            }
            WeatherAirBean.setAirImage(this.airIcon, weatherHomeBean.getAir().getAqi());
            this.airQualityText.setText(weatherHomeBean.getAir().getAqi() + " " + weatherHomeBean.getAir().getQuality());
        }

        // daily[0] is today: it fills the city record and the today row. Every entry's high and
        // low must parse as plain integers for the chart arrays, which have one slot per day.
        if (weatherHomeBean.getDaily() != null && weatherHomeBean.getDaily().size() > 0) {
            WeatherDailyBean dailyBean = weatherHomeBean.getDaily().get(0);
            cityManage.setCityName(this.cityName);
            cityManage.setLongitude_latitude(this.longitudeLatitude);
            cityManage.setStreet(this.street);
            cityManage.setDay_path(dailyBean.getDay_path());
            cityManage.setDay_url(dailyBean.getDay_url());
            cityManage.setNight_path(dailyBean.getNight_path());
            cityManage.setNight_url(dailyBean.getNight_url());
            cityManage.setTempHigh(dailyBean.getHigh());
            cityManage.setTempLow(dailyBean.getLow());
            WeatherDailyBean todayDaily = weatherHomeBean.getDaily().get(0);
            if (this.isLocation) {
                WeatherNotification.temperatureRange = todayDaily.getLow() + "~" + todayDaily.getHigh();
            }
            // Shown as high/low plus the symbol, e.g. "28/19" followed by the degree sign.
            this.highTempText.setText(todayDaily.getHigh() + "/" + todayDaily.getLow() + WeatherNowBean.getTemperatureSymbol());
            this.todayWeatherText.setText(todayDaily.getWeatherText());

            WeatherAirBean.setAirText(this.todayAirText, todayDaily.getAqi());
            WeatherDailyBean.setWeatherImage(getActivity(), this.todayWeatherIcon, todayDaily.getWeatherImage(), todayDaily.getWeatherUrl());
            // The tomorrow row reads index 1, so it is filled only when there are two daily entries.
            if (weatherHomeBean.getDaily().size() > 1) {
                WeatherDailyBean tomorrowDaily = weatherHomeBean.getDaily().get(1);
                this.tomorrowTempText.setText(tomorrowDaily.getHigh() + "/" + tomorrowDaily.getLow() + WeatherNowBean.getTemperatureSymbol());
                this.tomorrowWeatherText.setText(tomorrowDaily.getWeatherText());
                WeatherDailyBean.setWeatherImage(getActivity(), this.tomorrowWeatherIcon, tomorrowDaily.getWeatherImage(), tomorrowDaily.getWeatherUrl());
                WeatherAirBean.setAirText(this.tomorrowAirText, tomorrowDaily.getAqi());
            }
            int[] highTemps = new int[weatherHomeBean.getDaily().size()];
            int[] lowTemps = new int[weatherHomeBean.getDaily().size()];
            for (int i = 0; i < weatherHomeBean.getDaily().size(); i++) {
                WeatherDailyBean dailyItem = weatherHomeBean.getDaily().get(i);
                highTemps[i] = Integer.valueOf(dailyItem.getHigh()).intValue();
                lowTemps[i] = Integer.valueOf(dailyItem.getLow()).intValue();
            }
            this.tempChart.setTempDay(highTemps);
            this.tempChart.setTempNight(lowTemps);
            this.tempChart.invalidate();
            this.dailyAdapter.setDailyData(weatherHomeBean.getDaily());
        }
        if (weatherHomeBean.getSun() != null && weatherHomeBean.getSun().size() > 0) {
            WeatherSunBean sunBean = weatherHomeBean.getSun().get(0);
            this.sunriseText.setText(sunBean.getSunrise());
            this.sunsetText.setText(sunBean.getSunset());
        }
        // The count decides the write. With exactly one stored record, the record is updated and
        // matching entries in cityList are replaced. Otherwise a new record is saved and appended
        // when the list is null or empty, when this is not the location page, or when the name
        // equals the first list entry. Otherwise the location page found a city, say X, while
        // entry 0 is Y, and the stored record for Y is renamed to this record.
        CityRepository.getInstance(this.context).countCityByNameAsync(this.cityName, new CityRepository.ResultCallback<Integer>() {
            @Override
            public void onResult(Integer result) {
                if (result == 1) {
                    CityRepository.getInstance(WeatherFragment.this.context).updateCityAsync(cityManage);
                    for (int i = 0; i < CityPagerFragment.cityList.size(); i++) {
                        if (cityManage.getCityName().equals(CityPagerFragment.cityList.get(i).getCityName())) {
                            CityPagerFragment.cityList.set(i, cityManage);
                        }
                    }
                } else if (CityPagerFragment.cityList == null || CityPagerFragment.cityList.size() <= 0 || !WeatherFragment.this.isLocation || WeatherFragment.this.cityName.equals(CityPagerFragment.cityList.get(0).getCityName())) {
                    if (CityPagerFragment.cityList != null) {
                        CityPagerFragment.cityList.add(cityManage);
                    }
                    CityRepository.getInstance(WeatherFragment.this.context).saveCityAsync(cityManage);
                } else {
                    CityRepository.getInstance(WeatherFragment.this.context).updateCityNameFor(cityManage, CityPagerFragment.cityList.get(0).getCityName());
                }
            }
        });
        // All three read homeBean, which was assigned above.
        bindAlarms();
        syncSuggestions(weatherHomeBean.getLifeSuggestion());
        updateTemperatureRange();
        if (this.isLocation && weatherHomeBean.getNow() != null) {
            // The current-weather icon is fetched as a bitmap and cached at source; the
            // notification is only considered once the bitmap is ready.
            BitmapTypeRequest<String> request = Glide.with(getActivity()).load(weatherHomeBean.getNow().getPath()).asBitmap();
            request.diskCacheStrategy(DiskCacheStrategy.SOURCE);
            request.into(new SimpleTarget<Bitmap>() {

                @Override
                public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                    WeatherNotification.weatherIcon = resource;
                    WeatherFragment.this.checkNotificationPermission();
                }
            });
        }

        // The container is tagged with the page index.
        this.scrollImageContainer.setTag(Integer.valueOf(this.currentPosition));
        // A response without current conditions keeps the background shown.
        if (weatherHomeBean.getNow() != null) {
            WeatherNowBean.loadWeatherBackground(getActivity(), this.backgroundImage, weatherHomeBean.getNow().getBackground());
        }
        // A failure in the animation setup is caught so the wallpaper event and widget update
        // below still run.
        try {
            WeatherAnimator.showWeatherAnim(getActivity(), this.needsRefresh, this.homeBean.getNow(), this.scrollImageContainer, this.leftAnimIcon, this.rightAnimIcon, this.frameViewOne, this.frameViewTwo);
        } catch (Exception e) {
            e.printStackTrace();
        }

        this.needsRefresh = false;
        notifyWallpaperChanged(true);
        sendWidgetUpdate();
    }

    /**
     * The hourly strip's horizontal offset reaches the listeners through progressSource. The
     * scroll listener needs API 23 or later, so on older versions the forecast view gets no
     * offsets. progressSource is read when a scroll happens, so it may be assigned after the
     * listener is attached.
     */
    private void initForecastViews(View view) {
        IndexHorizontalScrollView indexHorizontalScrollView = view.findViewById(2131296410);
        this.forecastView = view.findViewById(2131296409);
        this.hourlyScrollView = view.findViewById(2131296707);
        this.airScrollView = view.findViewById(2131296299);
        indexHorizontalScrollView.setAirScrollView(this.airScrollView);
        indexHorizontalScrollView.set24HourWeatherView(this.forecastView);
        this.highestTempText = view.findViewById(2131296789);
        this.lowestTempText = view.findViewById(2131296792);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            indexHorizontalScrollView.setOnScrollChangeListener(new View.OnScrollChangeListener() {

                @Override
                public void onScrollChange(View v, int x, int y, int oldx, int oldy) {
                    WeatherFragment.this.progressSource.notifyProgress(x);
                }
            });
        }
        this.scrollItems = new ArrayList<>();
        this.progressSource = new ProgressSource() {
            @Override
            public void notifyProgress(int progress) {
                for (ProgressListener progressListener : WeatherFragment.this.scrollItems) {
                    progressListener.onProgress(progress);
                }
            }

            @Override
            public void setProgressListener(ProgressListener listener) {
                WeatherFragment.this.scrollItems.add(listener);
            }
        };
        this.progressSource.setProgressListener(this.forecastView);
    }

    /**
     * Builds one row per alarm from layout_alarms_item. Each row is tagged with its bean, so the
     * click listener reads the bean from the clicked view instead of from the loop variable.
     */
    private void bindAlarms() {
        // The rows of the last response go first, so a missing or empty alarm list leaves none.
        this.alarmsContainer.removeAllViews();
        if (this.homeBean.getAlarms() == null || this.homeBean.getAlarms().size() <= 0) {
            return;
        }
        for (int i = 0; i < this.homeBean.getAlarms().size(); i++) {
            WeatherAlarmsBean alarmsBean = this.homeBean.getAlarms().get(i);
            View alarmView = View.inflate(getActivity(), R.layout.layout_alarms_item, null);
            ImageView iconImage = alarmView.findViewById(R.id.alarms_icon_image);
            TextView infoText = alarmView.findViewById(R.id.alarms_info_text);
            LinearLayout itemLayout = alarmView.findViewById(R.id.alarms_item_layout);
            // Type, level and status are joined with no separators.
            infoText.setText(alarmsBean.getType() + alarmsBean.getLevel() + alarmsBean.getStatus());
            WeatherAlarmsBean.setAlarmsImage(getActivity(), iconImage, alarmsBean.getPath());
            WeatherAlarmsBean.setAlarmsShape(itemLayout, alarmsBean.getLevel());
            alarmView.setTag(alarmsBean);
            alarmView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle bundle = new Bundle();
                    // A null street becomes "" so the title does not end in "null".
                    String street = WeatherFragment.this.street == null ? "" : WeatherFragment.this.street;
                    bundle.putString("city_name", WeatherFragment.this.cityName + street);
                    bundle.putSerializable("bean_data", (WeatherAlarmsBean) v.getTag());
                    WeatherFragment.this.openActivityWithBundle(bundle, WarningDetailsActivity.class);
                }
            });
            this.alarmsContainer.addView(alarmView);
        }

    }

    /**
     * Called on every pull-to-refresh; the first two containers use one feed ad call and the third
     * uses the other.
     */
    private void loadAds() {
        AdManager.getFeedsAd(this.context, this.feedAdContainerOne);
        AdManager.getFeedsAd(this.context, this.feedAdContainerTwo);
        AdManager.getFeedsAd02(this.context, this.feedAdContainerOther);
    }

    /**
     * Reads the page arguments, then finds the city. The location page asks for the city by IP: an
     * empty city falls back to the country, and an empty result or one containing the fixed
     * country text falls back to a fixed default city. Any lookup error uses the same default.
     * Street and coordinates are cleared in both fields and preferences, and autoRefresh starts
     * loading. City pages take their name from cityList.
     */
    private void loadLocationOrCity() {
        Bundle args = getArguments();
        String backgroundUrl = args.getString("image_url");
        if (backgroundUrl != null) {
            WeatherNowBean.loadWeatherBackground(getActivity(), this.backgroundImage, backgroundUrl);
        }
        this.currentPosition = args.getInt("currentPosition");
        this.isLocation = args.getBoolean("isLocation");
        this.showCityEntry = args.getBoolean("showEntry");
        this.notificationHelper = new WeatherNotification();
        if (this.isLocation) {
            HttpAsyncTaskRequest.onIpGetCityInfo(getActivity(), new HttpCallback() {
                @Override
                public void onSuccess(Object data) {
                    if (data instanceof AddressBean) {
                        AddressBean addressBean = (AddressBean) data;
                        // The AddressBean city must be non-null here, because isEmpty is called on
                        // it directly.
                        if (addressBean.getCity().isEmpty()) {
                            WeatherFragment.this.cityName = addressBean.getCountry();
                        } else {
                            WeatherFragment.this.cityName = addressBean.getCity();
                        }
                        if (WeatherFragment.this.cityName.isEmpty() || WeatherFragment.this.cityName.contains("中国")) {
                            WeatherFragment.this.cityName = "北京市";
                        }
                        MmkvPreferences.putString(WeatherFragment.this.getActivity(), "Street", "");
                        MmkvPreferences.putString(WeatherFragment.this.getActivity(), "longitude_latitude", "");
                        MmkvPreferences.putString(WeatherFragment.this.getActivity(), "city_name", WeatherFragment.this.cityName);
                        WeatherFragment.this.street = "";
                        WeatherFragment.this.longitudeLatitude = "";
                        WeatherFragment.this.cityNameText.setText(WeatherFragment.this.cityName);
                        WeatherFragment.this.streetText.setText(WeatherFragment.this.street);
                        WeatherFragment.this.refreshLayout.autoRefresh();
                    }
                }

                @Override
                public void onError(String message) {
                    WeatherFragment.this.cityName = "北京市";
                    WeatherFragment.this.street = "";
                    WeatherFragment.this.longitudeLatitude = "";
                    MmkvPreferences.putString(WeatherFragment.this.getActivity(), "Street", "");
                    MmkvPreferences.putString(WeatherFragment.this.getActivity(), "longitude_latitude", "");
                    MmkvPreferences.putString(WeatherFragment.this.getActivity(), "city_name", WeatherFragment.this.cityName);
                    WeatherFragment.this.cityNameText.setText(WeatherFragment.this.cityName);
                    WeatherFragment.this.streetText.setText(WeatherFragment.this.street);
                    WeatherFragment.this.refreshLayout.autoRefresh();
                }
            });
        } else {
            if (CityPagerFragment.cityList != null && CityPagerFragment.cityList.size() > 0) {
                // Pulls a stale position back into range, e.g. list size 3 and position 5 gives
                // position 2.
                if (this.currentPosition >= CityPagerFragment.cityList.size()) {
                    this.currentPosition = CityPagerFragment.cityList.size() - 1;
                }
                this.cityName = CityPagerFragment.cityList.get(this.currentPosition).getCityName();
                if (this.cityName != null) {
                    this.cityNameText.setText(this.cityName);
                }
                this.locationIcon.setVisibility(View.GONE);
            }
            // Runs even when cityList is empty, leaving cityName null; the refresh listener then
            // calls this method again instead of loading weather.
            this.refreshLayout.autoRefresh();
        }
    }

    /**
     * Shows the notification only when all three hold: this is the location page, the system
     * allows notifications, and the "open_notification" preference is true (false when missing).
     */
    private void checkNotificationPermission() {
        if (this.isLocation && this.notificationHelper.areNotificationsEnabled(getActivity()) && MmkvPreferences.getBoolean(getActivity(), "open_notification", false)) {
            this.notificationHelper.showNotification(getActivity());
        }
    }

    /**
     * Marks the first 8 suggestions selected with "1" and stores each list index as its position.
     * With 10 suggestions, indexes 0 to 7 are selected and 8 and 9 are stored unselected, so
     * loadSortedSuggestions shows eight.
     */
    private void saveSuggestions(ArrayList<SuggestionBean> suggestions) {
        for (int i = 0; i < suggestions.size(); i++) {
            SuggestionBean bean = suggestions.get(i);
            if (i < 8) {
                bean.setSelected("1");
            }
            bean.setCurrentPosition(i);
            CityRepository.getInstance(this.context).saveSuggestion(bean);
        }
    }

    /**
     * Posts type 1002 on the shared event holder with this page's city, street, coordinates and
     * last response.
     */
    private void postWallpaperEvent() {
        WallpaperEvent event = new WallpaperEvent();
        event.setType(1002);
        event.setCityName(this.cityName);
        event.setStreet(this.street);
        event.setLlTude(this.longitudeLatitude);
        event.setWeatherHomeBean(this.homeBean);
        SharedInstanceHolder.getInstance().post(event);
    }

    /**
     * A page that is not selected never posts.
     */
    private void notifyWallpaperChanged(boolean delaySend) {
        // Only the page matching CityPagerFragment.selectedIndex posts the event. Binding passes
        // delaySend for a 2000 ms wait, after which the page must still be the selected one. Page
        // switches post at once.
        if (this.currentPosition == CityPagerFragment.selectedIndex) {
            if (this.cityName == null) {
                return;
            }
            if (delaySend) {
                this.handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (WeatherFragment.this.currentPosition == CityPagerFragment.selectedIndex) {
                            WeatherFragment.this.postWallpaperEvent();
                        }
                    }
                }, 2000L);
            } else {
                postWallpaperEvent();
            }
        }
    }

    /**
     * Only the location page updates widgets. The broadcast uses the standard widget update action
     * and carries homeBean, and it is sent 10 seconds after the bind.
     */
    private void sendWidgetUpdate() {
        if (!this.isLocation) {
            return;
        }
        this.handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent("android.appwidget.action.APPWIDGET_UPDATE");
                intent.putExtra("bean_data", WeatherFragment.this.homeBean);
                WeatherFragment.this.getActivity().sendBroadcast(intent);
            }
        }, 10000L);
    }

    /**
     * Returns before any city is known. The bundle carries city, street and coordinates for the
     * air detail screen.
     */
    private void openAirDetails() {
        if (this.cityName == null) {
            return;
        }
        UmengUtils.recordEvent(getContext(), "event_AirDetails");
        Bundle bundle = new Bundle();
        bundle.putString("city_name", this.cityName);
        bundle.putString("Street", this.street);
        bundle.putString("longitude_latitude", this.longitudeLatitude);
        openActivityWithBundle(bundle, AirDetailsActivity.class);
    }

    /**
     * Coordinates come from the response's location when the field is null.
     */
    private void openRainDetails() {
        UmengUtils.recordEvent(getContext(), "event_RainyDetails");
        Bundle bundle = new Bundle();
        bundle.putString("city_name", this.cityName);
        bundle.putString("Street", this.street);
        if (this.longitudeLatitude != null) {
            bundle.putString("longitude_latitude", this.longitudeLatitude);
        } else {
            bundle.putString("longitude_latitude", this.homeBean.getLocation().getLat() + ":" + this.homeBean.getLocation().getLon());
        }
        // Index 0 is today's daily entry, the one the today row shows.
        bundle.putSerializable("bean_data", this.homeBean.getDaily().get(0));
        openActivityWithBundle(bundle, RainsDetailsActivity.class);
    }

    /**
     * Chooses the target from the clicked bean. isUrl equal to 1 opens FootballActivity with the
     * url. Otherwise a non-empty url opens the article browser. Otherwise the detail screen opens
     * with the bean filled with the current weather and the text of the today high/low row; "lefe"
     * is added when the position is one of suggestionIndexes.
     */
    private void openSuggestionDetail(int position) {
        UmengUtils.recordEvent(getContext(), "event_Suggestion");
        Bundle bundle = new Bundle();
        String street = this.street == null ? "" : this.street;
        bundle.putString("city_name", this.cityName + street);
        SuggestionBean bean = this.suggestionAdapter.getData().get(position);
        if (bean.getIsUrl() != 1) {
            if (!TextUtils.isEmpty(bean.getUrl())) {
                ArticleBrowserActivity.start(getActivity(), bean.getUrl());
                return;
            }
            for (int i = 0; i < this.suggestionIndexes.length; i++) {
                if (this.suggestionIndexes[i] == position) {
                    bundle.putBoolean("lefe", true);
                }
            }

            bean.setWeatherPath(this.homeBean.getNow().getPath());
            bean.setWeatherText(this.homeBean.getNow().getText());
            bean.setWeatherCode(this.homeBean.getNow().getCode());
            bean.setTemperature(this.highTempText.getText().toString());
            bundle.putSerializable("bean_data", bean);
            openActivityWithBundle(bundle, LifeServiceDetailsActivity.class);
            return;
        }
        Intent intent = new Intent(this.context, FootballActivity.class);
        intent.putExtra("url_foot", bean.getUrl());
        startActivity(intent);
    }

    /**
     * The chosen day is stored on the whole response before it is serialized, so the detail screen
     * gets every day and the index to show; the today and tomorrow rows pass 0 and 1.
     */
    private void openWeatherDetail(int position) {
        if (this.homeBean == null) {
            return;
        }
        UmengUtils.recordEvent(getActivity(), "event_weatherDetails");
        this.homeBean.setSelectedPosition(position);
        Bundle bundle = new Bundle();
        bundle.putString("city_name", this.cityName);
        bundle.putString("Street", this.street);
        bundle.putSerializable("bean_data", this.homeBean);
        openActivityWithBundle(bundle, WeatherDetailsActivity.class);
    }

    /**
     * Slides the floating header up from 54 dp below its place over 700 ms.
     */
    private void showFloatingHeader() {
        LogUtil.log("动画", "1");
        this.floatingHeader.clearAnimation();
        TranslateAnimation anim = new TranslateAnimation(0.0f, 0.0f, DisplayUtil.dpToPx(getContext(), 54.0f), 0.0f);
        anim.setDuration(700L);
        this.floatingHeader.startAnimation(anim);
        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
    }

    /**
     * Merges the server suggestion list with the stored one. An empty store is filled. A store of
     * a different size is cleared and refilled, which also resets the selection to the first 8.
     * With equal sizes, beans are matched by type and take the server's brief, path, url and
     * details; stored beans with an empty type are left as loaded. Every branch ends in
     * loadSortedSuggestions.
     */
    private void syncSuggestions(ArrayList<SuggestionBean> serverSuggestions) {
        if (serverSuggestions == null || serverSuggestions.size() <= 0) {
            return;
        }
        CityRepository.getInstance(this.context).loadSuggestions(new CityRepository.ResultCallback<List<SuggestionBean>>() {
            @Override
            public void onResult(List<SuggestionBean> localList) {
                ArrayList<SuggestionBean> localSuggestions = (ArrayList) localList;
                if (localSuggestions == null || localSuggestions.size() == 0) {
                    WeatherFragment.this.saveSuggestions(serverSuggestions);
                } else if (localSuggestions.size() != serverSuggestions.size()) {
                    CityRepository.getInstance(WeatherFragment.this.context).clearSuggestions();
                    WeatherFragment.this.saveSuggestions(serverSuggestions);
                } else {
                    for (SuggestionBean localBean : localSuggestions) {
                        for (SuggestionBean serverBean : serverSuggestions) {
                            if (!CharSequenceUtils.isEmpty(localBean.getType()) && localBean.getType().equals(serverBean.getType())) {
                                localBean.setBrief(serverBean.getBrief());
                                localBean.setPath(serverBean.getPath());
                                localBean.setUrl(serverBean.getUrl());
                                localBean.setDetails(serverBean.getDetails());
                            }
                        }
                    }
                }

                WeatherFragment.this.loadSortedSuggestions();
            }
        });
    }

    /**
     * Mirror of showFloatingHeader: the title bar slides down from 54 dp above its place over 700
     * ms.
     */
    public void restoreTitleBar() {
        this.titleBar.clearAnimation();
        TranslateAnimation anim = new TranslateAnimation(0.0f, 0.0f, -DisplayUtil.dpToPx(getActivity(), 54.0f), 0.0f);
        anim.setDuration(700L);
        this.titleBar.startAnimation(anim);
        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
    }

    /**
     * The adapters must exist before loadLocationOrCity, because the bind that follows a refresh
     * writes into them. Suggestions are laid out in four columns and the daily forecast in one
     * horizontal row.
     */
    @Override
    protected void loadData() {
        super.loadData();
        this.executor = Executors.newSingleThreadExecutor();
        this.dailyAdapter = new DailyForecastAdapter();
        this.dailyForecastRecycler.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        this.dailyForecastRecycler.setAdapter(this.dailyAdapter);
        this.suggestionAdapter = new SuggestionAdapter();
        this.suggestionGrid.setLayoutManager(new GridLayoutManager(getActivity(), 4));
        this.suggestionGrid.setAdapter(this.suggestionAdapter);
        loadLocationOrCity();
    }

    /**
     * Attaches the listeners; onCreateView calls it once after loadData.
     */
    @Override
    protected void onVisible() {
        super.onVisible();
        this.settingButton.setOnClickListener(this);
        this.addCityButton.setOnClickListener(this);
        this.airLayout.setOnClickListener(this);
        this.lifeServiceManageText.setOnClickListener(this);
        this.todayLayout.setOnClickListener(this);
        this.tomorrowLayout.setOnClickListener(this);
        this.descriptionText.setOnClickListener(this);
        DisplayUtil2.getScreenWidthDp(getActivity().getApplicationContext());
        // Each pull-to-refresh re-arms the one-time callback fetch and the animation refresh,
        // reloads ads, then finds the city first if it is still unknown.
        this.refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout layout) {
                WeatherFragment.this.firstLoad = true;
                WeatherFragment.this.needsRefresh = true;
                WeatherFragment.this.loadAds();
                if (WeatherFragment.this.cityName == null) {
                    WeatherFragment.this.loadLocationOrCity();
                } else {
                    WeatherFragment.this.loadWeatherData();
                }
            }
        });
        this.dailyAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                WeatherFragment.this.openWeatherDetail(position);
            }
        });
        this.suggestionAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                WeatherFragment.this.openSuggestionDetail(position);
            }
        });
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            this.scrollView.setOnScrollChangeListener(new View.OnScrollChangeListener() {

                @Override
                public void onScrollChange(View view, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                    // Past headerHeight the floating header replaces the title bar once, and the
                    // pager's chrome is hidden. Coming back within headerHeight undoes both, but
                    // only after a swap has happened.
                    WeatherFragment.this.lastScrollY = scrollY;
                    if (scrollY > WeatherFragment.this.headerHeight) {
                        if (!WeatherFragment.this.headerAnimating) {
                            WeatherFragment.this.headerShown = true;
                            WeatherFragment.this.headerAnimating = true;
                            WeatherFragment.this.floatingHeader.setVisibility(View.VISIBLE);
                            WeatherFragment.this.titleBar.setVisibility(View.GONE);

                            WeatherFragment.this.showFloatingHeader();
                            CityPagerFragment.getVisibilityListener().hide();
                            return;
                        }
                        return;
                    }
                    if (WeatherFragment.this.headerShown) {
                        WeatherFragment.this.floatingHeader.setVisibility(View.GONE);
                        WeatherFragment.this.titleBar.setVisibility(View.VISIBLE);
                        WeatherFragment.this.headerAnimating = false;
                        WeatherFragment.this.headerShown = false;

                        WeatherFragment.this.restoreTitleBar();
                        CityPagerFragment.getVisibilityListener().onShow();
                    }
                }
            });
        }
    }

    /**
     * Registers on the shared event holder, which onDestroy undoes. headerHeight is the screen
     * height minus 223 dp, plus 20 dp on notched screens, minus the status bar. For example, 2000
     * px at density 3 with a notch and a 75 px status bar gives 2000 - 669 + 60 - 75 = 1316.
     */
    @Override
    protected void initView(View view) {
        super.initView(view);
        SharedInstanceHolder.getInstance().register(this);
        this.refreshLayout = view.findViewById(2131296597);
        this.refreshHeader = (WeatherRefreshHeaderView) this.refreshLayout.getRefreshHeader();
        this.refreshHeader.setTime(MmkvPreferences.getString(getActivity(), "wallpaper_update_time"));
        this.frameViewOne = view.findViewById(2131296394);
        this.feedAdContainerOne = view.findViewById(2131296372);
        this.feedAdContainerOther = view.findViewById(2131296373);
        this.feedAdContainerTwo = view.findViewById(2131296374);
        this.titleBar = view.findViewById(2131296513);
        this.addCityButton = view.findViewById(2131296428);
        this.cityNameText = view.findViewById(2131296763);
        this.streetText = view.findViewById(2131296742);
        this.locationIcon = view.findViewById(2131296440);
        this.settingButton = view.findViewById(2131296393);
        this.airLayout = view.findViewById(2131296514);
        this.airIcon = view.findViewById(2131296429);
        this.airQualityText = view.findViewById(2131296749);
        this.windScaleText = view.findViewById(2131296841);
        this.windDirectionText = view.findViewById(2131296842);
        ImageView windIconImage = view.findViewById(2131296460);
        this.humidityText = view.findViewById(2131296780);
        this.temperatureText = view.findViewById(2131296816);
        this.weatherText = view.findViewById(2131296805);
        this.alarmsContainer = view.findViewById(2131296535);
        RelativeLayout alarmTextLayout = view.findViewById(2131296607);
        this.lifeServiceManageText = view.findViewById(2131296787);
        this.updateTimeText = view.findViewById(2131296807);
        this.descriptionText = view.findViewById(2131296795);
        this.descriptionLayout = view.findViewById(2131296524);
        this.highTempText = view.findViewById(2131296828);
        this.todayAirText = view.findViewById(2131296827);
        this.todayWeatherIcon = view.findViewById(2131296449);
        this.todayWeatherText = view.findViewById(2131296829);
        this.todayLayout = view.findViewById(2131296610);
        this.tomorrowLayout = view.findViewById(2131296611);
        this.tomorrowTempText = view.findViewById(2131296832);
        this.tomorrowAirText = view.findViewById(2131296831);
        this.tomorrowWeatherIcon = view.findViewById(2131296450);
        this.tomorrowWeatherText = view.findViewById(2131296833);
        this.sunsetText = view.findViewById(2131296815);
        this.sunriseText = view.findViewById(2131296814);
        this.tempChart = view.findViewById(2131296508);
        this.dailyForecastRecycler = view.findViewById(2131296630);
        this.suggestionGrid = view.findViewById(2131296627);
        this.leftAnimIcon = view.findViewById(2131296456);
        this.rightAnimIcon = view.findViewById(2131296457);
        this.frameViewTwo = view.findViewById(2131296395);
        this.scrollView = view.findViewById(2131296639);
        this.scrollImageContainer = view.findViewById(2131296387);
        this.floatingHeader = view.findViewById(2131296532);
        this.weatherIcon = view.findViewById(2131296452);
        this.cityTemperatureText = view.findViewById(2131296838);
        this.backgroundImage = view.findViewById(2131296458);
        this.suggestionGrid.setNestedScrollingEnabled(false);
        LinearLayout scrollContentLayout = view.findViewById(2131296533);
        int screenHeight = DisplayUtil.getScreenHeight(getActivity());
        int notchHeight = DisplayUtil.hasNotch(getActivity()) ? DisplayUtil.dpToPx(getActivity(), 20.0f) : 0;
        // Height of the first screen content; scrolling past it switches to the floating header
        this.headerHeight = screenHeight - DisplayUtil.dpToPx(getContext(), 223.0f) + notchHeight - DisplayUtil.getStatusBarHeight(getActivity());
        // The content block is sized to exactly headerHeight.
        scrollContentLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, this.headerHeight));
        View statusbarView = view.findViewById(2131296855);
        StatusBarUtils.setViewHeightToStatusBar(getActivity(), statusbarView);
        initForecastViews(view);
        UmengUtils.trackPageEndAgain("WeatherFragment");
    }

    /**
     * Sets the name used by the next loadWeatherData; nothing is reloaded here.
     */
    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    /**
     * Shows the stored suggestions that are marked selected, in stored position order. When none
     * are stored, the server list is used as it is and the manage entry is hidden. Sorting and
     * index picking run on the executor, and the adapter is updated back on the main thread
     * through the Handler. That last step is skipped once onDestroy has nulled the Handler.
     */
    public void loadSortedSuggestions() {
        if (this.homeBean == null) {
            return;
        }
        // Each reload fills a list of its own; the adapter keeps showing the last one until this one
        // is sorted, and two reloads never touch the same list.
        final ArrayList<SuggestionBean> sorted = new ArrayList<>();
        CityRepository.getInstance(this.context).loadSuggestions(new CityRepository.ResultCallback<List<SuggestionBean>>() {
            @Override
            public void onResult(List<SuggestionBean> result) {
                ArrayList<SuggestionBean> suggestions = (ArrayList) result;
                if (!TextFormatUtils.isListEmpty(suggestions)) {
                    for (int i = 0; i < suggestions.size(); i++) {
                        if (suggestions.get(i).isSelected()) {
                            sorted.add(suggestions.get(i));
                        }
                    }
                } else {
                    sorted.addAll(WeatherFragment.this.homeBean.getLifeSuggestion());
                    WeatherFragment.this.lifeServiceManageText.setVisibility(View.GONE);
                }
                WeatherFragment.this.executor.execute(new Runnable() {
                    @Override
                    public void run() {
                        Collections.sort(sorted, new Comparator<SuggestionBean>() {
                            @Override
                            public int compare(SuggestionBean o1, SuggestionBean o2) {
                                // Ascending stored position; every bean must have a non-null
                                // position.
                                return o1.getCurrentPosition().intValue() - o2.getCurrentPosition().intValue();
                            }
                        });
                        if (!TextFormatUtils.isListEmpty(sorted)) {
                            int useNum;
                            // With 8 suggestions, lastIndex is 7 and itemCount = ceil(7 / 3.0) = 3,
                            // so three indexes in the range 0..7 are requested.
                            double lastIndex = sorted.size() - 1;
                            // With 6 suggestions lastIndex is 5 and itemCount is ceil(5 / 3.0) =
                            // 2; a single suggestion gives lastIndex 0 and no indexes requested.
                            int itemCount = (int) Math.ceil(lastIndex / 3.0d);
                            if (lastIndex > 4.0d && itemCount < 2) {
                                useNum = 2;
                            } else {
                                useNum = itemCount;
                            }
                            WeatherFragment.this.suggestionIndexes = DeviceUtils.randomDistinctIndices(0, (int) lastIndex, useNum);
                            // After onDestroy the Handler is null and the sorted list is dropped.
                            if (WeatherFragment.this.handler != null) {
                                WeatherFragment.this.handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        WeatherFragment.this.sortedSuggestions = sorted;
                                        WeatherFragment.this.suggestionAdapter.setNewData(sorted);
                                    }
                                });
                            }
                        }
                    }
                });
            }
        });
    }

    /**
     * Dispatches clicks from the views wired in onVisible; the today and tomorrow rows open
     * weather details at day 0 and day 1.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.add_city_button:
                openCityManager();
                return;
            case R.id.air_layout:
                openAirDetails();
                return;
            case R.id.descriptionText:
                openRainDetails();
                return;
            case R.id.life_service_manage_text:
                // Suggestion management needs the server list, so nothing happens before the first
                // bind.
                if (this.homeBean == null) {
                    return;
                }
                Intent intent = new Intent(getActivity(), LifeServiceManagerActivity.class);
                intent.putExtra("bean_data", this.homeBean.getLifeSuggestion());
                // Request code 3 through the activity, so the result goes to the activity.
                getActivity().startActivityForResult(intent, 3);
                return;
            case R.id.setting_button:
                openActivity(SettingActivity.class);
                return;
            case R.id.today_layout:
                openWeatherDetail(0);
                return;
            case R.id.tomorrow_layout:
                openWeatherDetail(1);
                return;
            default:
                return;
        }
    }

    /**
     * Runs the BaseFragment steps itself in a fixed order: views, then data and city resolution,
     * then listeners.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(2131492943, container, false);
        initView(view);
        loadData();
        onVisible();
        return view;
    }

    /**
     * Drops pending messages and the delayed wallpaper and widget runnables so none run after
     * destruction.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        SharedInstanceHolder.getInstance().unregister(this);
        if (this.handler != null) {
            this.handler.removeCallbacksAndMessages(null);
            this.handler = null;
        }
    }

    /**
     * Releases the forecast view once its view is gone.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        UmengUtils.trackPageEnd("WeatherFragment");
        if (this.forecastView != null) {
            this.forecastView.release();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Runs the city resolution again, which ends in autoRefresh.
     */
    public void reload() {
        loadLocationOrCity();
    }

    /**
     * Plays or pauses the scroll image animation to match visibility. A page becoming visible
     * marks itself selected, posts its wallpaper event at once and sets the pager's chrome from
     * its own last scroll offset. Once bound, it also starts the frame animations and shows them
     * 500 ms later. A page being hidden sends 101.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        setScrollImageAnimating(isVisibleToUser);
        if (isVisibleToUser) {
            // The pager makes a page visible before it reports the page selected, so the page
            // shown now is the selected one when it tells the other tabs its city.
            CityPagerFragment.selectedIndex = getArguments().getInt("currentPosition");
            notifyWallpaperChanged(false);

            if (this.lastScrollY > this.headerHeight) {
                CityPagerFragment.getVisibilityListener().hide();
            } else {
                CityPagerFragment.getVisibilityListener().onShow();
            }
            if (this.homeBean != null && this.frameViewOne != null) {
                this.handler.sendEmptyMessage(100);
                this.handler.sendEmptyMessageDelayed(102, 500L);
                return;
            }
            return;
        }
        this.handler.sendEmptyMessage(101);
    }

    /**
     * Expects a ScrollImageView as the container's first child; any exception, such as the
     * container not yet found or a child of another type, is logged and the call does nothing.
     */
    public void setScrollImageAnimating(boolean playing) {
        try {
            ScrollImageView imageView = (ScrollImageView) this.scrollImageContainer.getChildAt(0);
            if (imageView != null) {
                if (playing) {
                    imageView.playAnimation();
                } else {
                    imageView.pauseAnimation();
                }
            }

        } catch (Exception e) {
            LogUtil.log("anim", e.toString());
            e.printStackTrace();
        }
    }
}
