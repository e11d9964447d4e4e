/*
 * Shows the air-quality page for one location: the overall index and rank, a grid of six pollutant
 * readings, hourly and daily strips, a station list and three ad slots. onCreateView runs initView
 * to bind views and adapters, then loadData to read the location from arguments, then onVisible to
 * attach listeners. setLocation starts two POST requests, requestAirData and requestStations. Each
 * request can trigger a one-time GET whose result is stored in a cache field and sent on a repeat
 * of the same POST, guarded by the refresh flags. Swipe-to-refresh and location events set those
 * flags again and re-run both requests.
 */
package com.zenvefen.weather.fragment;

import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.core.widget.NestedScrollView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.squareup.otto.Subscribe;

import com.zenvefen.weather.R;
import com.zenvefen.weather.activities.weather.AirDetailsActivity;
import com.zenvefen.weather.activities.weather.AirRankActivity;
import com.zenvefen.weather.adapter.AirDetailAdapter;
import com.zenvefen.weather.adapter.AirDailyAdapter;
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
import com.zenvefen.weather.util.SharedInstanceHolder;
import com.zenvefen.weather.util.DisplayUtil2;
import com.zenvefen.weather.util.UmengUtils;
import com.zenvefen.weather.util.StatusBarUtils;
import com.zenvefen.weather.util.ToastUtil;
import com.zenvefen.weather.view.NestedScrollRecyclerView;
import com.zenvefen.weather.view.weather.AirIndexView;

import java.util.ArrayList;

public class AirManagerFragment extends BaseFragment{
    View rootView = null;

    private TextView addressText;
    private FrameLayout backButton;
    private SwipeRefreshLayout refreshLayout;

    private TextView cityCountText;
    private TextView rankText;
    private TextView qualityDescText;
    private RelativeLayout rankLayout;
    private AirIndexView airIndexView;
    private String cityName;
    private String street;
    private String longitudeLatitude;

    private NestedScrollRecyclerView pollutantView;
    private NestedScrollRecyclerView hourlyView;
    private NestedScrollRecyclerView dailyView;
    private NestedScrollRecyclerView stationView;

    private AirDetailAdapter pollutantAdapter;
    private AirDailyAdapter hourlyAdapter;
    private AirDailyAdapter dailyAdapter;
    private AirQualityAdapter stationAdapter;

    /**
     * Each of these is true only between a successful GET that stored a cache string and the next
     * successful response, which clears the string so later requests go out without it.
     */
    private boolean hasAirDataCache;
    private boolean hasStationCache;
    private String airDataCache;
    private String stationCache;
    /**
     * These start true so the first load may run the one-time GET. Each is set false as soon as
     * that GET starts, and set true again by swipe-to-refresh and by location events.
     */
    private boolean refreshAirData = true;
    private boolean refreshStations = true;

    /**
     * These are filled by loadAds; the top and bottom containers use the same feed ad call.
     */
    private FrameLayout feedAdContainerTop;
    private FrameLayout airAdContainer;
    private FrameLayout feedAdContainerBottom;

    /**
     * Rewrites each date in place from a dash-separated form to its second and third parts joined
     * by a slash, so a-b-c becomes b/c. The first entry's label is then replaced with a fixed
     * "today" string. Null or empty input returns early and leaves the previous days on screen.
     */
    private void showDaily(ArrayList<WeatherAirBean> daily) {
        if (daily == null || daily.size() == 0) {
            return;
        }
        for (WeatherAirBean bean : daily) {
            // Index 2 is read directly, so each date needs at least three dash-separated parts.
            String[] date = bean.getDate().split("-");
            bean.setDate(date[1] + "/" + date[2]);
        }
        daily.get(0).setDate("今天");
        dailyAdapter.setData(daily);

    }

    /**
     * Sets the gauge, the description and the rank text, then builds six new beans, one per
     * pollutant, for the three-column grid (two rows). Each bean carries the city's overall aqi as
     * airData and the overall quality, with its own pollutant reading placed in the aqi field.
     */
    private void showAirIndex(WeatherAirBean weatherAirBean, String cityCount) {
        if (weatherAirBean.getAqi() != null) {
            // The gauge is updated only when aqi is present, and the text is parsed as a decimal
            // int.
            int aqiValue = Integer.valueOf(weatherAirBean.getAqi());
            airIndexView.setNum(aqiValue);
        }
        qualityDescText.setText(weatherAirBean.getQuality_des() + "");
        // The rank gets a trailing slash so it reads together with cityCountText as rank/total,
        // e.g. "12/" followed by "300".
        rankText.setText(weatherAirBean.getRank() + "/");
        cityCountText.setText(cityCount + "");
        ArrayList<WeatherAirBean> list = new ArrayList<>();
        for (int i = 0; i < 6; i++) {
            WeatherAirBean bean = new WeatherAirBean();
            bean.setAirData(weatherAirBean.getAqi());
            switch (i) {
                case 0:
                    bean.setAirTitle("PM2.5");
                    bean.setAirContent("细颗粒物");
                    bean.setQuality(weatherAirBean.getQuality() + "");
                    bean.setAqi(weatherAirBean.getPm25() + "");
                    break;
                case 1:
                    bean.setAirTitle("PM10");
                    bean.setAirContent("可吸入颗粒物");
                    bean.setQuality(weatherAirBean.getQuality() + "");
                    bean.setAqi(weatherAirBean.getPm10() + "");
                    break;
                case 2:
                    bean.setAirTitle("SO2");
                    bean.setAirContent("二氧化硫");
                    bean.setQuality(weatherAirBean.getQuality() + "");
                    bean.setAqi(weatherAirBean.getSo2() + "");
                    break;
                case 3:
                    bean.setAirTitle("NO2");
                    bean.setAirContent("二氧化氮");
                    bean.setQuality(weatherAirBean.getQuality() + "");
                    bean.setAqi(weatherAirBean.getNo2() + "");
                    break;
                case 4:
                    bean.setAirTitle("CO");
                    bean.setAirContent("一氧化碳");
                    bean.setQuality(weatherAirBean.getQuality() + "");
                    bean.setAqi(weatherAirBean.getCo());
                    break;
                case 5:
                    bean.setAirTitle("O3");
                    bean.setAirContent("臭氧");
                    bean.setQuality(weatherAirBean.getQuality() + "");
                    bean.setAqi(weatherAirBean.getO3() + "");
                    break;
            }

            list.add(bean);
        }
        pollutantAdapter.setData(list);

    }

    /**
     * Unlike the hourly and daily views, a null or empty list clears the adapter, so stale
     * stations from the previous location disappear.
     */
    private void showStations(ArrayList<WeatherAirBean> stationList) {
        if (stationList == null || stationList.size() == 0) {
            stationAdapter.getData().clear();
            stationAdapter.notifyDataSetChanged();
            return;
        }
        stationAdapter.setNewData(stationList);
    }

    /**
     * This runs from initView and on every swipe refresh, so each refresh requests fresh ads for
     * all three containers.
     */
    private void loadAds() {
        // 加载信息流广告
        AdManager.getFeedsAd04(context, feedAdContainerBottom);
        AdManager.getFeedsAd04(context, feedAdContainerTop);
        AdManager.getFeedsAdAir(context, airAdContainer);
    }

    /**
     * Does nothing until a city name is known. Otherwise it records an analytics event and opens
     * the rank screen with the same city and coordinates.
     */
    private void openAirRank() {
        if (cityName == null) return;
        UmengUtils.recordEvent(getActivity(), "event_airRank");
        Bundle bundle = new Bundle();
        bundle.putString("city_name", cityName);
        bundle.putString("longitude_latitude", longitudeLatitude);
        openActivityWithExtras(AirRankActivity.class, bundle);
    }

    private void requestStations() {
        RequestConfig.Builder httpRequestBuilder = new RequestConfig.Builder();
        httpRequestBuilder.setUrl(ApiUrls.airStationsUrl());
        httpRequestBuilder.setResponseClass(AirStationDataBean.class);
        httpRequestBuilder.setDistrict(cityName);
        httpRequestBuilder.setLocation(longitudeLatitude);
        // The stationCache value is sent only after a previous GET has filled it; otherwise this
        // is null.
        httpRequestBuilder.setBackdata(stationCache);
        RequestConfig request = httpRequestBuilder.build();
        // onCallBack receives a URL string, while onSuccess receives the parsed
        // AirStationDataBean.
        HttpAsyncTaskRequest.onPost(getActivity(), request, new PostCallback() {
            @Override
            public void onCallBack(String data) {
                // Fetch a new cache key once, then repeat the request with it
                if (refreshStations) {
                    FragmentActivity activity = getActivity();
                    RequestConfig.Builder callBuilder = new RequestConfig.Builder();
                    callBuilder.setUrl(data);
                    HttpAsyncTaskRequest.onWeatherGet(activity, callBuilder.build(), new HttpCallback() {
                        @Override
                        public void onSuccess(Object object) {
                            stationCache = (String) object;
                            hasStationCache = true;
                            // The repeated POST now carries the new stationCache.
                            requestStations();
                        }

                        // A failed GET stores no cache and triggers no repeat.
                        @Override
                        public void onError(String error) {
                        }
                    });
                    // The flag is cleared right after the GET starts, so later onCallBack calls
                    // skip this branch until a refresh or a location event sets it again.
                    refreshStations = false;
                }
            }

            @Override
            public void onSuccess(Object object) {
                if (object instanceof AirStationDataBean) {
                    AirStationDataBean bean = (AirStationDataBean) object;
                    // A response whose error field is not a success state is ignored, and the list
                    // keeps its old rows.
                    if (ApiUrls.isSuccessState(bean.getError())) {
                        // After a successful response to a request that carried the cache, the
                        // cache is dropped so the next request goes out without it.
                        if (hasStationCache) {
                            hasStationCache = false;
                            stationCache = null;
                        }
                        showStations(bean.getData());
                    }
                }
            }

            @Override
            public void onError(String error) {
                // The toast is skipped when the fragment is no longer attached to an activity.
                if (getActivity() != null)
                    ToastUtil.showShortToast(getActivity(), error);
            }
        });

    }

    /**
     * Follows the same flow as requestStations, except that this request also drives the swipe
     * spinner and records an analytics event before its one-time GET.
     */
    private void requestAirData() {
        RequestConfig.Builder httpRequestBuilder = new RequestConfig.Builder();
        httpRequestBuilder.setUrl(ApiUrls.airIndexUrl());
        httpRequestBuilder.setResponseClass(WeatherAirDataBean.class);
        httpRequestBuilder.setDistrict(cityName);
        httpRequestBuilder.setLocation(longitudeLatitude);
        httpRequestBuilder.setBackdata(airDataCache);
        RequestConfig request = httpRequestBuilder.build();
        HttpAsyncTaskRequest.onPost(getActivity(), request, new PostCallback() {
            @Override
            public void onCallBack(String data) {
                // Fetch a new cache key once, then repeat the request with it
                if (refreshAirData) {
                    UmengUtils.recordEvent(getActivity(), "event_home_call");
                    FragmentActivity activity = getActivity();
                    RequestConfig.Builder callBuilder = new RequestConfig.Builder();
                    callBuilder.setUrl(data);
                    HttpAsyncTaskRequest.onWeatherGet(activity, callBuilder.build(), new HttpCallback() {
                        @Override
                        public void onSuccess(Object object) {
                            airDataCache = (String) object;
                            hasAirDataCache = true;
                            requestAirData();
                            // The spinner stops here even though the repeated POST has just
                            // started; that request's own callbacks stop it again.
                            refreshLayout.setRefreshing(false);
                        }

                        @Override
                        public void onError(String error) {
                            refreshLayout.setRefreshing(false);
                        }
                    });
                    refreshAirData = false;
                }
            }

            @Override
            public void onSuccess(Object object) {
                if (object instanceof WeatherAirDataBean) {
                    WeatherAirDataBean bean = (WeatherAirDataBean) object;
                    if (ApiUrls.isSuccessState(bean.getError())) {
                        if (hasAirDataCache) {
                            hasAirDataCache = false;
                            airDataCache = null;
                        }
                        // The city bean and its city count feed the header and the pollutant grid,
                        // and the hourly and daily lists feed their strips.
                        showAirIndex(bean.getData().getCity(), bean.getData().getCity_num());
                        showHourly(bean.getData().getHourly());
                        showDaily(bean.getData().getDaily());
                    }
                }
                // The spinner stops on every success callback, including responses of another type
                // or with a failure state.
                refreshLayout.setRefreshing(false);
            }

            @Override
            public void onError(String error) {
                refreshLayout.setRefreshing(false);
                if (getActivity() != null)
                    ToastUtil.showShortToast(getActivity(), error);
            }
        });
    }

    /**
     * The first entry gets a fixed "now" label and each later entry shows its hour field as the
     * date text. The beans are changed in place before the list goes to the adapter, and null or
     * empty input returns early.
     */
    private void showHourly(ArrayList<WeatherAirBean> hourly) {
        if (hourly == null || hourly.size() == 0) {
            return;
        }
        for (int i = 0; i < hourly.size(); i++) {

            if (i == 0) {
                hourly.get(i).setDate("现在");
            } else {
                hourly.get(i).setDate(hourly.get(i).getHour());
            }
        }
        hourlyAdapter.setData(hourly);

    }

    /**
     * Requires the views from initView. Every call starts both requests, whatever the refresh
     * flags are. The street is appended after a space only when it is non-null, so "A" and "B"
     * become "A B".
     */
    public void setLocation(String cityName, String llTude, String street) {
        this.street = street;
        this.cityName = cityName;
        this.longitudeLatitude = llTude;
        String address = cityName;
        if (street != null) {
            address = cityName + " " + street;
        }
        addressText.setText(address);
        requestAirData();
        requestStations();
    }

    @Override
    public void loadData() {
        super.loadData();
        Bundle arguments = getArguments();
        if (arguments!=null){
            cityName = arguments.getString("city_name");
            longitudeLatitude = arguments.getString("longitude_latitude");
            street = arguments.getString("Street");
            setLocation(cityName, longitudeLatitude, street);

            // getBoolean defaults to false, so the back button is shown unless is_hide is true;
            // otherwise the layout's own visibility is kept.
            if (!arguments.getBoolean("is_hide"))
                backButton.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void onVisible() {
        super.onVisible();
        // The count text and the rank row both open the rank screen.
        cityCountText.setOnClickListener(new View.OnClickListener() {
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

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Inside AirDetailsActivity the exit goes through exitWithAd; any other host
                // activity is simply finished.
                if (getActivity() != null) {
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
                // Both flags are set so each request may run its GET once more during this
                // refresh.
                refreshAirData = true;
                refreshStations = true;
                loadAds();
                requestAirData();
                requestStations();
            }
        });
    }

    @Override
    public void initView(View mainView) {
        // This fills the context field that loadAds uses, which is why loadAds is called at the
        // end of this method.
        context = getContext();

        // 初始化 广告view
        feedAdContainerTop = mainView.findViewById(R.id.feedAdContainerTop);
        airAdContainer = mainView.findViewById(R.id.airAdContainer);
        feedAdContainerBottom = mainView.findViewById(R.id.feedAdContainerBottom);

        DisplayUtil2.getScreenWidthDp(getActivity().getApplicationContext());

        // Registers for the bus events handled by onUpdateData; onDestroy unregisters.
        SharedInstanceHolder.getInstance().register(AirManagerFragment.this);

        StatusBarUtils.setStatusBarDarkMode(getActivity(), false);

        StatusBarUtils.setViewHeightToStatusBar(getContext(), mainView.findViewById(R.id.statusBarView));
        addressText = mainView.findViewById(R.id.addressText);
        backButton = mainView.findViewById(R.id.backButton);

        qualityDescText = mainView.findViewById(R.id.qualityDescText);
        rankText = mainView.findViewById(R.id.rankText);
        rankLayout = mainView.findViewById(R.id.rankLayout);

        pollutantView = mainView.findViewById(R.id.pollutantView);
        hourlyView = mainView.findViewById(R.id.hourlyView);
        dailyView = mainView.findViewById(R.id.dailyView);
        stationView = mainView.findViewById(R.id.stationView);
        cityCountText = mainView.findViewById(R.id.cityNameText);
        NestedScrollView scrollView = mainView.findViewById(R.id.scrollView);
        airIndexView = mainView.findViewById(R.id.airIndexView);


        refreshLayout = mainView.findViewById(R.id.refreshLayout);

        pollutantAdapter = new AirDetailAdapter();
        pollutantView.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        pollutantView.setAdapter(pollutantAdapter);
        // Nested scrolling is turned off on the pollutant, daily and station lists so the outer
        // scroll view moves them as one page. The horizontal hourly strip keeps its own scrolling.
        pollutantView.setNestedScrollingEnabled(false);

        hourlyAdapter = new AirDailyAdapter();
        hourlyView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayout.HORIZONTAL, false));
        hourlyView.setAdapter(hourlyAdapter);


        dailyAdapter = new AirDailyAdapter();
        // Five columns lay out the daily entries as a grid.
        dailyView.setLayoutManager(new GridLayoutManager(getActivity(), 5));
        dailyView.setAdapter(dailyAdapter);
        dailyView.setNestedScrollingEnabled(false);

        stationAdapter = new AirQualityAdapter();
        stationView.setLayoutManager(new LinearLayoutManager(getActivity()));
        stationView.setAdapter(stationAdapter);
        stationView.setNestedScrollingEnabled(false);

        loadAds();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View mainView = inflater.inflate(R.layout.air_manager, container, false);
        rootView = mainView;
        // Order matters: views and adapters must be bound before loadData calls setLocation, and
        // listeners are attached last.
        initView(mainView);
        loadData();
        onVisible();
        return mainView;
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // This pairs with the register call in initView, so the holder stops delivering events to
        // this fragment.
        SharedInstanceHolder.getInstance().unregister(AirManagerFragment.this);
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
    public void onUpdateData(WallpaperEvent wallpaperEvent) {
        // Only events of type 1002 are handled; all others are ignored.
        if (wallpaperEvent.getType() == 1002) {
            // Both flags are set so the new location's requests may run the one-time GET again.
            refreshAirData = true;
            refreshStations = true;
            // setLocation replaces this text right away with the city plus street when a street is
            // present.
            addressText.setText(wallpaperEvent.getCityName());
            setLocation(wallpaperEvent.getCityName(), wallpaperEvent.getLlTude(), wallpaperEvent.getStreet());
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Reapplies the status-bar style from initView each time this page becomes visible. It
        // is skipped while detached.
        if (isVisibleToUser && getActivity() != null)
            StatusBarUtils.setStatusBarDarkMode(getActivity(), false);
    }

}
