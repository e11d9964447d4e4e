/*
 * Shows air quality for one location: the overall index, six pollutant tiles, hourly and daily
 * forecasts, and nearby monitoring stations. onCreateView calls initView, then loadData, then
 * onVisible. Arguments or a WallpaperEvent go to setCity, which starts loadAirData and
 * loadStationData. Each loader posts a request. If the request layer replies through onCallBack
 * with a URL, the fragment fetches that URL once, keeps the raw text, and repeats the request with
 * the text attached as backdata. Two flag pairs limit each fallback to one per refresh and clear
 * the kept text after a successful reply.
 */
package com.zenvefen.weather.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.squareup.otto.Subscribe;

import com.zenvefen.weather.R;
import com.zenvefen.weather.activities.weather.AirDetailsActivity;
import com.zenvefen.weather.app_ui.air_quality.AirRankActivity;
import com.zenvefen.weather.adapter.AirDailyAdapter;
import com.zenvefen.weather.adapter.AirDetailAdapter;
import com.zenvefen.weather.adapter.weather.AirQualityAdapter;
import com.zenvefen.weather.advert.manager.AdManager;
import com.zenvefen.weather.base.BaseFragment;
import com.zenvefen.weather.bean.Event.WallpaperEvent;
import com.zenvefen.weather.bean.weather.AirStationDataBean;
import com.zenvefen.weather.bean.weather.WeatherAirBean;
import com.zenvefen.weather.bean.weather.WeatherAirDataBean;
import com.zenvefen.weather.http.ApiUrls;
import com.zenvefen.weather.http.HttpAsyncTaskRequest;
import com.zenvefen.weather.http.HttpCallback;
import com.zenvefen.weather.http.PostCallback;
import com.zenvefen.weather.http.RequestConfig;
import com.zenvefen.weather.util.DisplayUtil2;
import com.zenvefen.weather.util.SharedInstanceHolder;
import com.zenvefen.weather.util.StatusBarUtils;
import com.zenvefen.weather.util.ToastUtil;
import com.zenvefen.weather.util.UmengUtils;
import com.zenvefen.weather.view.NestedScrollRecyclerView;
import com.zenvefen.weather.view.weather.AirIndexView;

import java.util.ArrayList;

public class AirFragment extends BaseFragment {
    private AirIndexView airIndexView;
    private AirDailyAdapter hourlyAdapter;
    private AirDailyAdapter dailyAdapter;
    private AirQualityAdapter stationAdapter;
    private NestedScrollRecyclerView indexRecycler;
    private NestedScrollRecyclerView hourlyRecycler;
    private NestedScrollRecyclerView dailyRecycler;
    private NestedScrollRecyclerView stationRecycler;
    private TextView qualityText;
    private TextView rankText;
    private TextView cityNumText;
    private String cityName;
    private String longitudeLatitude;
    private AirDetailAdapter indexAdapter;
    private TextView addressText;

    private FrameLayout backLayout;
    private String street;
    private RelativeLayout rankLayout;
    private SwipeRefreshLayout refreshLayout;
    /**
     * Allows the air request's URL fallback only once; pull-to-refresh and the city-change event
     * set it back to true.
     */
    private boolean needRefreshAirData = true;

    private FrameLayout airAdContainer;

    View rootView = null;
    private FrameLayout feedAdContainerA;
    private FrameLayout feedAdContainerB;
    /**
     * Holds the raw text fetched from the fallback URL until the repeated request succeeds;
     * airDataFromCache records that the current request carries it.
     */
    private String cachedAirData;
    private boolean airDataFromCache;


    /**
     * Same one-time fallback rule as needRefreshAirData, but for the station request.
     */
    private boolean needRefreshStation = true;
    private boolean stationDataFromCache;
    private String cachedStationData;


    /**
     * Uses cachedStationData as backdata, which is null unless a fallback fetch has just stored
     * text.
     */
    private void loadStationData() {
        RequestConfig.Builder builder = new RequestConfig.Builder();
        builder.setUrl(ApiUrls.airStationsUrl());
        builder.setResponseClass(AirStationDataBean.class);
        builder.setDistrict(cityName);
        builder.setLocation(longitudeLatitude);
        builder.setBackdata(cachedStationData);
        RequestConfig config = builder.build();
        HttpAsyncTaskRequest.onPost(getActivity(), config, new PostCallback() {
            @Override
            public void onSuccess(Object data) {
                if (data instanceof AirStationDataBean) {
                    AirStationDataBean bean = (AirStationDataBean) data;
                    if (ApiUrls.isSuccessState(bean.getError())) {
                        // Clears the kept text only after a successful reply, so a failed retry
                        // keeps it for the next request.
                        if (stationDataFromCache) {
                            stationDataFromCache = false;
                            cachedStationData = null;
                        }
                        setStationData(bean.getData());
                    }
                }
            }

            @Override
            public void onCallBack(String url) {
                // The flag is cleared as soon as the fetch is issued, so a second onCallBack in
                // the same refresh does not fetch again.
                if (needRefreshStation) {
                    RequestConfig.Builder requestBuilder = new RequestConfig.Builder();
                    requestBuilder.setUrl(url);
                    HttpAsyncTaskRequest.onWeatherGet(getActivity(), requestBuilder.build(), new HttpCallback() {
                        @Override
                        public void onSuccess(Object data) {
                            cachedStationData = (String) data;
                            stationDataFromCache = true;
                            // Repeats the request, which now carries the fetched text as backdata.
                            loadStationData();
                        }

                        @Override
                        public void onError(String msg) {
                        }
                    });
                    needRefreshStation = false;
                }
            }

            @Override
            public void onError(String msg) {
                // The check avoids showing a toast after the fragment has been detached.
                if (getActivity() != null) {
                    ToastUtil.showLongToast(getActivity(), msg);
                }
            }
        });
    }

    /**
     * Same request, fallback and cache flow as loadStationData, but for the index, hourly and
     * daily data. It also ends the pull-to-refresh spinner on every path.
     */
    private void loadAirData() {
        RequestConfig.Builder builder = new RequestConfig.Builder();
        builder.setUrl(ApiUrls.airIndexUrl());
        builder.setResponseClass(WeatherAirDataBean.class);
        builder.setDistrict(cityName);
        builder.setLocation(longitudeLatitude);
        builder.setBackdata(cachedAirData);
        RequestConfig config = builder.build();
        HttpAsyncTaskRequest.onPost(getActivity(), config, new PostCallback() {
            @Override
            public void onSuccess(Object data) {
                if (data instanceof WeatherAirDataBean) {
                    WeatherAirDataBean bean = (WeatherAirDataBean) data;
                    if (ApiUrls.isSuccessState(bean.getError())) {
                        if (airDataFromCache) {
                            airDataFromCache = false;
                            cachedAirData = null;
                        }
                        // A successful reply must carry data with a city entry, since getData()
                        // and getCity() are used without null checks.
                        showAirQuality(bean.getData().getCity(), bean.getData().getCity_num());
                        setHourlyData(bean.getData().getHourly());
                        setDailyData(bean.getData().getDaily());
                    }
                }
                // Stops the spinner for every onSuccess, including replies of the wrong type or
                // with a failure state.
                refreshLayout.setRefreshing(false);
            }

            @Override
            public void onCallBack(String url) {
                if (needRefreshAirData) {
                    // Records an analytics event each time the fallback fetch for air data starts.
                    UmengUtils.recordEvent(getActivity(), "event_home_call");
                    RequestConfig.Builder requestBuilder = new RequestConfig.Builder();
                    requestBuilder.setUrl(url);
                    HttpAsyncTaskRequest.onWeatherGet(getActivity(), requestBuilder.build(), new HttpCallback() {
                        @Override
                        public void onSuccess(Object data) {
                            cachedAirData = (String) data;
                            airDataFromCache = true;
                            loadAirData();
                            refreshLayout.setRefreshing(false);
                        }

                        @Override
                        public void onError(String msg) {
                            refreshLayout.setRefreshing(false);
                        }
                    });
                    needRefreshAirData = false;
                }
            }

            @Override
            public void onError(String msg) {
                refreshLayout.setRefreshing(false);
                if (getActivity() != null) {
                    ToastUtil.showLongToast(getActivity(), msg);
                }
            }
        });
    }

    /**
     * The first entry is labelled "现在" and every later one with its own hour value; for example,
     * hours "13" and "14" after the first show as "现在", "14". A null or empty list leaves the
     * adapter unchanged.
     */
    private void setHourlyData(ArrayList<WeatherAirBean> hourlyData) {
        if (hourlyData == null || hourlyData.size() == 0) {
            return;
        }
        for (int i = 0; i < hourlyData.size(); i++) {
            if (i == 0) {
                hourlyData.get(i).setDate("现在");
            } else {
                hourlyData.get(i).setDate(hourlyData.get(i).getHour());
            }
        }
        hourlyAdapter.setNewData(hourlyData);
    }

    private void setDailyData(ArrayList<WeatherAirBean> dailyData) {
        if (dailyData == null || dailyData.size() == 0) {
            return;
        }
        for (WeatherAirBean model : dailyData) {
            // Each date must have at least three dash-separated parts, or split[2] throws. A
            // year-month-day value becomes month/day.
            String[] split = model.getDate().split("-");
            model.setDate(split[1] + "/" + split[2]);
        }
        // Overwrites the formatted first day with "今天", after the loop has formatted it.
        dailyData.get(0).setDate("今天");

        dailyAdapter.setNewData(dailyData);
    }

    private void showAirQuality(WeatherAirBean bean, String cityNum) {
        if (bean.getAqi() != null) {
            // A non-numeric aqi string throws NumberFormatException here, and a null aqi leaves
            // the gauge unchanged.
            int aqiValue = Integer.valueOf(bean.getAqi());
            airIndexView.setNum(aqiValue);
        }
        qualityText.setText(bean.getQuality_des() + "");
        // rankText and cityNumText are two views side by side; rank 12 out of 300 cities shows as
        // "12/" and "300".
        rankText.setText(bean.getRank() + "/");
        cityNumText.setText(cityNum + "");

        // Builds six tiles, one per pollutant; the three-column grid in initView lays them out as
        // two rows of three.
        ArrayList<WeatherAirBean> weatherAirBeans = new ArrayList<>();
        for (int i = 0; i < 6; i++) {
            WeatherAirBean model = new WeatherAirBean();
            // Every tile carries the overall AQI, while setAqi below holds that pollutant's own
            // reading.
            model.setAirData(bean.getAqi());
            switch (i) {
                case 0:
                    model.setAirTitle("PM2.5");
                    model.setAirContent("细颗粒物");
                    // All six tiles share the overall quality level; the + "" turns a null into
                    // the text "null" instead of leaving it null.
                    model.setQuality(bean.getQuality() + "");
                    model.setAqi(bean.getPm25() + "");
                    break;
                case 1:
                    model.setAirTitle("PM10");
                    model.setAirContent("可吸入颗粒物");
                    model.setQuality(bean.getQuality() + "");
                    model.setAqi(bean.getPm10() + "");
                    break;
                case 2:
                    model.setAirTitle("SO2");
                    model.setAirContent("二氧化硫");
                    model.setQuality(bean.getQuality() + "");
                    model.setAqi(bean.getSo2() + "");
                    break;
                case 3:
                    model.setAirTitle("NO2");
                    model.setAirContent("二氧化氮");
                    model.setQuality(bean.getQuality() + "");
                    model.setAqi(bean.getNo2() + "");
                    break;
                case 4:
                    model.setAirTitle("CO");
                    model.setAirContent("一氧化碳");
                    model.setQuality(bean.getQuality() + "");
                    // The CO value is passed as it is, so unlike the other tiles a null stays null
                    // here.
                    model.setAqi(bean.getCo());
                    break;
                case 5:
                    model.setAirTitle("O3");
                    model.setAirContent("臭氧");
                    model.setQuality(bean.getQuality() + "");
                    model.setAqi(bean.getO3() + "");
                    break;
            }

            weatherAirBeans.add(model);
        }

        indexAdapter.setNewData(weatherAirBeans);
    }

    private void setStationData(ArrayList<WeatherAirBean> stations) {
        if (stations == null || stations.size() == 0) {
            // An empty or missing list clears the old stations in place, so a new city never shows
            // the previous city's stations.
            stationAdapter.getData().clear();
            stationAdapter.notifyDataSetChanged();
        } else {
            stationAdapter.setNewData(stations);
        }
    }

    private void loadFeedAds() {
        // Container B is filled before container A, and both use the same ad call; the air banner
        // uses its own call.
        AdManager.getFeedsAd04(context, feedAdContainerB);
        AdManager.getFeedsAd04(context, feedAdContainerA);
        AdManager.getFeedsAdAir(context, airAdContainer);
    }

    private void openAirRank() {
        // Does nothing until a city is known, so a tap before data loads opens no screen.
        if (cityName == null) {
            return;
        }
        // 自定义事件统计->空气排名
        UmengUtils.recordEvent(getActivity(), "event_airRank");
        Bundle extras = new Bundle();
        extras.putString("city_name", cityName);
        extras.putString("longitude_latitude", longitudeLatitude);
        openActivityWithExtras(AirRankActivity.class, extras);
    }

    /**
     * addressText must already exist, so initView has to run first. Street null gives just the
     * city name; street "X" gives "city X". Both loaders start on every call.
     */
    public void setCity(String cityName, String longitudeLatitude, String street) {
        this.street = street;
        this.cityName = cityName;
        this.longitudeLatitude = longitudeLatitude;
        String address = cityName;
        if (street != null) {
            address = cityName + " " + street;
        }
        addressText.setText(address);

        loadAirData();
        loadStationData();
    }

    @Override
    public void loadData() {
        super.loadData();
        // Without arguments, nothing is loaded until a WallpaperEvent supplies a city.
        Bundle bundle = getArguments();
        if (bundle != null) {
            cityName = bundle.getString("city_name");
            longitudeLatitude = bundle.getString("longitude_latitude");
            street = bundle.getString("Street");
            setCity(cityName, longitudeLatitude, street);

            boolean isHide = bundle.getBoolean("is_hide");
            // The back button stays hidden unless the caller passes is_hide as false or leaves it
            // out.
            if (!isHide) {
                backLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onVisible() {
        super.onVisible();

        // The city count and the rank area both open the same ranking screen.
        cityNumText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openAirRank();
            }
        });

        rankLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openAirRank();
            }
        });

        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getActivity() != null) {
                    // AirDetailsActivity exits through its own exitWithAd; any other host activity
                    // is simply finished.
                    if (getActivity() instanceof AirDetailsActivity) {
                        ((AirDetailsActivity) getActivity()).exitWithAd();
                    } else {
                        getActivity().finish();
                    }
                }
            }
        });

        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Both flags are reset so each loader may use its URL fallback once more during
                // this refresh.
                needRefreshAirData = true;
                needRefreshStation = true;

                loadFeedAds();
                loadAirData();
                loadStationData();
            }
        });
    }

    @Override
    public void initView(View rootView) {
        // Stores the context used by loadFeedAds, so this line must run before the ad calls at the
        // end.
        context = getContext();

        feedAdContainerA = rootView.findViewById(R.id.feed_ad_contain_a);
        airAdContainer = rootView.findViewById(R.id.feed_ad_banner);
        feedAdContainerB = rootView.findViewById(R.id.feed_ad_contain_b);

        DisplayUtil2.getScreenWidthDp(getActivity().getApplicationContext());

        // Registers for @Subscribe events such as onUpdateData; onDestroy unregisters.
        SharedInstanceHolder.getInstance().register(this);

        StatusBarUtils.setStatusBarDarkMode(getActivity(), false);
        // Sizes the placeholder view to the status bar height so the content starts below it.
        StatusBarUtils.setPlaceholderHeightToStatusBar(getContext(), rootView.findViewById(R.id.status_height));
        addressText = rootView.findViewById(R.id.address_text);
        backLayout = rootView.findViewById(R.id.back_layout);
        qualityText = rootView.findViewById(R.id.quality_text);
        rankText = rootView.findViewById(R.id.rank_text);
        rankLayout = rootView.findViewById(R.id.ranking_layout);

        indexRecycler = rootView.findViewById(R.id.index_grid_view);
        hourlyRecycler = rootView.findViewById(R.id.hour_list_view);
        dailyRecycler = rootView.findViewById(R.id.daily_grid_view);
        stationRecycler = rootView.findViewById(R.id.detail_list_view);

        cityNumText = rootView.findViewById(R.id.city_num_text);
        NestedScrollView scrollView = rootView.findViewById(R.id.scrollView);
        airIndexView = rootView.findViewById(R.id.current_list_view);
        refreshLayout = rootView.findViewById(R.id.refresh_layout);

        indexAdapter = new AirDetailAdapter();
        indexRecycler.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        indexRecycler.setAdapter(indexAdapter);
        // Nested scrolling is turned off so that the grids scroll with the outer scroll view; the
        // horizontal hourly list keeps its own scrolling.
        indexRecycler.setNestedScrollingEnabled(false);
        hourlyAdapter = new AirDailyAdapter();
        hourlyRecycler.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        hourlyRecycler.setAdapter(hourlyAdapter);
        dailyAdapter = new AirDailyAdapter();
        // Five columns, so five daily entries fit in one row.
        dailyRecycler.setLayoutManager(new GridLayoutManager(getActivity(), 5));
        dailyRecycler.setAdapter(dailyAdapter);
        dailyRecycler.setNestedScrollingEnabled(false);
        stationAdapter = new AirQualityAdapter();
        stationRecycler.setLayoutManager(new LinearLayoutManager(getActivity()));
        stationRecycler.setAdapter(stationAdapter);
        stationRecycler.setNestedScrollingEnabled(false);


        loadFeedAds();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The order matters: views and adapters must exist before loadData calls setCity, and
        // onVisible attaches listeners to those same views.
        rootView = inflater.inflate(R.layout.activity_air_details_cardview, container, false);
        initView(rootView);
        loadData();
        onVisible();
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Pairs with the register call in initView, so a destroyed fragment receives no more
        // events.
        SharedInstanceHolder.getInstance().unregister(this);
    }

    @Override
    public void onPause() {
        super.onPause();
    }


    @Override
    public void onResume() {
        super.onResume();
    }

    @Subscribe
    public void onUpdateData(WallpaperEvent e) {
        // Only events of type 1002 change the city; all other types are ignored.
        if (e.getType() == 1002) {
            needRefreshAirData = true;
            needRefreshStation = true;
            // Both the flag resets and the address update happen before setCity reloads the air
            // and station data.
            addressText.setText(e.getCityName());
            setCity(e.getCityName(), e.getLlTude(), e.getStreet());
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Restores the light status bar style each time this page becomes visible to the user,
        // provided it is still attached.
        if (isVisibleToUser) {
            if (getActivity() != null) {
                StatusBarUtils.setStatusBarDarkMode(getActivity(), false);
            }
        }
    }


}
