/*
 * Shows the air quality of one place: a gauge, six pollutant cards, hourly and daily forecasts,
 * and a Baidu map with a marker per monitoring station. The city, street and coordinates come from
 * the launching intent. They feed two independent requests, requestAirData and requestStationData.
 * Each works in two stages: a post, then a one-time GET whose raw reply is posted back to be
 * parsed. The parsed results fill the adapters and the map. Pull-to-refresh re-arms both GET
 * stages and reloads the ads. Leaving by the back key or the back arrow goes through a full-screen
 * video advert before the screen finishes.
 */
package com.zenvefen.weather.app_ui.air_quality;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.zenvefen.weather.R;
import com.zenvefen.weather.adapter.AirDetailAdapter;
import com.zenvefen.weather.adapter.AirDailyAdapter;
import com.zenvefen.weather.adapter.weather.AirQualityAdapter;
import com.zenvefen.weather.advert.manager.AdManager;
import com.zenvefen.weather.advert.manager.AdvertUtilsCsj;
import com.zenvefen.weather.base.BaseActivity;
import com.zenvefen.weather.bean.weather.AirStationDataBean;
import com.zenvefen.weather.bean.weather.WeatherAirBean;
import com.zenvefen.weather.bean.weather.WeatherAirDataBean;
import com.zenvefen.weather.http.ApiUrls;
import com.zenvefen.weather.http.HttpAsyncTaskRequest;
import com.zenvefen.weather.http.RequestConfig;
import com.zenvefen.weather.http.PostCallback;
import com.zenvefen.weather.http.HttpCallback;
import com.zenvefen.weather.util.UmengUtils;
import com.zenvefen.weather.util.DisplayUtil;
import com.zenvefen.weather.util.StatusBarUtils;
import com.zenvefen.weather.util.ToastUtil;
import com.zenvefen.weather.view.NestedScrollRecyclerView;
import com.zenvefen.weather.view.weather.AirIndexView;

import java.util.ArrayList;

public class AirDetailsActivity extends BaseActivity {

    private TextView tvTitle;//标题
    private TextView tvAirHint;//空气质量描述
    private NestedScrollRecyclerView rvAirDetails;//空气详情
    private NestedScrollRecyclerView rvAirHours;//逐小时空气质量
    private NestedScrollRecyclerView rvAirDay;//逐日空气质量
    private NestedScrollRecyclerView rvAirMap;//站点列表
    private AirIndexView airIndexView;
    private RelativeLayout rankEntryLayout;//空气排行入口
    private SwipeRefreshLayout refreshLayout;//下拉刷新

    private NestedScrollView scrollView;
    private MapView mapView;
    private AirDetailAdapter airDetailAdapter;
    private AirDailyAdapter hourlyForecastAdapter;
    private AirDailyAdapter dailyForecastAdapter;
    private AirQualityAdapter stationMapAdapter;
    private TextView tvRank, tvCityCount;

    //定位坐标  城市  街道
    private String longitudeLatitude;
    private String cityName;
    private String street;
    float screenDensity;

    //详细缓存
    private WeatherAirBean currentAirBean;
    /**
     * Raw reply from the GET stage of the air request. It is sent as back data on the next post
     * and cleared once a successful parse has used it.
     */
    private String cachedAirJson;
    private boolean hasCachedAirData;
    private String cachedStationJson;
    private boolean hasCachedStationData;
    /**
     * Each flag lets its GET stage run once per load. Only the pull-to-refresh listener sets them
     * back to true.
     */
    private boolean shouldRequestAir = true;
    private boolean shouldRequestStation = true;
    private LinearLayout linearLeft;
    private FrameLayout expressContainer;
    private FrameLayout expressContainerBottom;
    private FrameLayout expressContainerTop;
    private Handler handler;

    @Override
    public int getLayoutId() {
        return R.layout.activity_air_details;
    }

    @Override
    public void initView() {
        super.initView();
        hideTitle();

        expressContainer = findViewById(R.id.express_container);
        expressContainerBottom = findViewById(R.id.express_container_bottom);
        expressContainerTop = findViewById(R.id.express_container_top);
        screenDensity = DisplayUtil.getDensity(getApplicationContext());
        linearLeft = findViewById(R.id.linear_left);
        StatusBarUtils.setStatusBarDarkMode(this, false);
        StatusBarUtils.setViewHeightToStatusBar(this, findViewById(R.id.status_bar));
        tvTitle = findViewById(R.id.tv_title_text);
        tvAirHint = findViewById(R.id.tv_air_hint);
        tvRank = findViewById(R.id.tv_rank);
        rankEntryLayout = findViewById(R.id.re);

        rvAirDetails = findViewById(R.id.rv_air_details);
        rvAirHours = findViewById(R.id.rv_air_hours);
        rvAirDay = findViewById(R.id.rv_air_day);
        rvAirMap = findViewById(R.id.rv_air_map);
        tvCityCount = findViewById(R.id.tv_city_count);
        mapView = findViewById(R.id.mapView);
        scrollView = findViewById(R.id.scroll_view);
        airIndexView = findViewById(R.id.air_progress);
        refreshLayout = findViewById(R.id.refreshLayout);

        //  空气详情列表
        airDetailAdapter = new AirDetailAdapter();
        // Three columns, so the six pollutant cards built in showAirDetails fill two rows.
        rvAirDetails.setLayoutManager(new GridLayoutManager(this, 3));
        rvAirDetails.setAdapter(airDetailAdapter);//设置适配器
        rvAirDetails.setNestedScrollingEnabled(false);

        // 逐小时空气质量
        hourlyForecastAdapter = new AirDailyAdapter();
        rvAirHours.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        rvAirHours.setAdapter(hourlyForecastAdapter);

        // 逐日空气质量
        dailyForecastAdapter = new AirDailyAdapter();
        // Five columns, so the daily forecast lays out as a grid, not a scrolling strip.
        rvAirDay.setLayoutManager(new GridLayoutManager(this, 5));
        rvAirDay.setAdapter(dailyForecastAdapter);
        rvAirDay.setNestedScrollingEnabled(false);

        // 各城市站点
        stationMapAdapter = new AirQualityAdapter();
        rvAirMap.setLayoutManager(new LinearLayoutManager(this));
        rvAirMap.setAdapter(stationMapAdapter);
        rvAirMap.setNestedScrollingEnabled(false);

        //隐藏缩放按钮
        mapView.showZoomControls(false);
        handler = new Handler();
        // Ads are first requested here, and again on every pull-to-refresh.
        loadAds();

    }

    @Override
    public void initData() {
        super.initData();
        //开始刷新
        refreshLayout.setRefreshing(true);
        loadArgumentsAndRefresh();
    }

    public void loadArgumentsAndRefresh() {
        // The launching intent must carry extras, or this line fails. The keys read are city_name,
        // Street and longitude_latitude, and the street may be absent.
        Bundle bundle = getIntent().getExtras();
        cityName = bundle.getString("city_name");
        street = bundle.getString("Street");
        longitudeLatitude = bundle.getString("longitude_latitude");

        // The title is the city and street separated by a space, or the city alone when no street
        // was passed.
        String name = (street != null) ? cityName + " " + street : cityName;
        tvTitle.setText(name);
        //请求网络数据
        requestAirData();
        requestStationData();
    }


    @Override
    public void initEvent() {
        super.initEvent();

        tvCityCount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openAirRank();
            }
        });
        rankEntryLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openAirRank();
            }
        });

        //触摸地图时禁止外层滚动视图拦截事件
        mapView.getMap().setOnMapTouchListener(new BaiduMap.OnMapTouchListener() {
            @Override
            public void onTouch(MotionEvent event) {
                // Releasing the finger hands scrolling back to the page. Any other touch action
                // keeps the map in control of the gesture.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    scrollView.requestDisallowInterceptTouchEvent(false);
                } else {
                    scrollView.requestDisallowInterceptTouchEvent(true);
                }
            }
        });
        linearLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back arrow takes the same exit path as the hardware back key in onKeyDown.
                showFullVideoThenFinish();
            }
        });

        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Both flags are re-armed first, so each request below runs its GET stage again
                // instead of only posting the cached JSON.
                shouldRequestAir = true;
                shouldRequestStation = true;
                loadAds();
                requestAirData();
                requestStationData();
            }
        });
    }

    //  跳转空气排行
    private void openAirRank() {
        // City name comes from the intent. Without it the rank screen has nothing to look up, so
        // the tap is ignored.
        if (cityName == null) {
            return;
        }
        UmengUtils.recordEvent(this, "event_airRank");
        Bundle bundle = new Bundle();
        bundle.putString("city_name", cityName);
        bundle.putString("longitude_latitude", longitudeLatitude);
        startActivity(AirRankActivity.class, bundle);
    }

    /*  请求空气数据 */
    private void requestAirData() {
        // Posts with whatever cached JSON is held as back data. onCallBack may return a URL to
        // fetch. That reply is stored and this method is called again, so the second post carries
        // it and onSuccess receives the parsed WeatherAirDataBean.
        HttpAsyncTaskRequest.onPost(this, new RequestConfig.Builder()
                .setUrl(ApiUrls.airIndexUrl())
                .setResponseClass(WeatherAirDataBean.class)
                .setDistrict(cityName)
                .setLocation(longitudeLatitude)
                .setBackdata(cachedAirJson)
                .build(), new PostCallback()  {
            @Override
            public void onCallBack(String newUrl) {
                // Guards against repeated GETs. Only the first onCallBack after a load or refresh
                // starts one.
                if (shouldRequestAir) {
                    UmengUtils.recordEvent(AirDetailsActivity.this, "event_home_call");
                    HttpAsyncTaskRequest.onWeatherGet(AirDetailsActivity.this, new RequestConfig.Builder()
                            .setUrl(newUrl).build(), new HttpCallback() {
                        @Override
                        public void onSuccess(Object object) {
                            cachedAirJson = (String) object;
                            hasCachedAirData = true;
                            // Re-entering the method with cachedAirJson set sends the fetched
                            // reply back through the post path.
                            requestAirData();
                            UmengUtils.recordEvent(AirDetailsActivity.this, "event_home_call_success");
                            refreshLayout.setRefreshing(false);
                        }

                        @Override
                        public void onError(String message) {
                            UmengUtils.recordEvent(AirDetailsActivity.this, "event_home_call_error");
                            refreshLayout.setRefreshing(false);
                        }
                    });
                    // Cleared right after the GET is issued, not when it returns. Another
                    // onCallBack arriving while it is in flight therefore starts no second GET.
                    shouldRequestAir = false;

                }
            }

            @Override
            public void onSuccess(Object object) {
                if (object instanceof WeatherAirDataBean) {
                    WeatherAirDataBean airDataBean = (WeatherAirDataBean) object;
                    if (ApiUrls.isSuccessState(airDataBean.getError())) {
                        // Once parsed, the cached JSON is dropped so a later post does not send
                        // stale back data.
                        if (hasCachedAirData) {
                            hasCachedAirData = false;
                            cachedAirJson = null;
                        }
                        // showAirDetails runs before the station list can be shown empty. It sets
                        // currentAirBean, which showStationMarkers uses to centre the map when
                        // there are no stations.
                        showAirDetails(airDataBean.getData().getCity(), airDataBean.getData().getCity_num());
                        showHourlyForecast(airDataBean.getData().getHourly());
                        showDailyForecast(airDataBean.getData().getDaily());
                    }
                }
                // The spinner stops even when the reply is not a success state or is of another
                // type, so the refresh gesture never hangs.
                refreshLayout.setRefreshing(false);
            }
            @Override
            public void onError(String message) {
                refreshLayout.setRefreshing(false);
                if (AirDetailsActivity.this != null) {
                    ToastUtil.showShortToast(AirDetailsActivity.this, message);
                }
            }
        });
    }
    /**
     * 站点数据
     */
    private void requestStationData() {
        HttpAsyncTaskRequest.onPost(this, new RequestConfig.Builder()
                .setUrl(ApiUrls.airStationsUrl())
                .setResponseClass(AirStationDataBean.class)
                .setDistrict(cityName)
                .setLocation(longitudeLatitude)
                .setBackdata(cachedStationJson)
                .build(), new PostCallback() {
            @Override
            public void onCallBack(String newUrl) {
                // Same once-per-load GET stage as the air request. Failures of that GET are
                // ignored here.
                if (shouldRequestStation) {
                    HttpAsyncTaskRequest.onWeatherGet(AirDetailsActivity.this, new RequestConfig.Builder()
                            .setUrl(newUrl).build(), new HttpCallback() {
                        @Override
                        public void onSuccess(Object object) {
                            cachedStationJson = (String) object;
                            hasCachedStationData = true;
                            requestStationData();

                        }

                        @Override
                        public void onError(String message) {

                        }
                    });
                    // Set before the GET answers, so overlapping onCallBack calls issue only one
                    // station fetch.
                    shouldRequestStation = false;
                }
            }

            @Override
            public void onSuccess(Object object) {
                if (object instanceof AirStationDataBean) {
                    AirStationDataBean dataBean = (AirStationDataBean) object;
                    if (ApiUrls.isSuccessState(dataBean.getError())) {
                        if (hasCachedStationData) {
                            hasCachedStationData = false;
                            cachedStationJson = null;
                        }
                        // A null or empty station list is passed on as well; showStationMarkers
                        // handles that case.
                        showStationMarkers(dataBean.getData());
                    }
                }
            }

            @Override
            public void onError(String message) {
                if (AirDetailsActivity.this != null) {
                    ToastUtil.showShortToast(AirDetailsActivity.this, message);
                }
            }
        });
    }

    /*  添加站点  */
    private void showStationMarkers(ArrayList<WeatherAirBean> stationDataList) {
        // The markers of an earlier answer go first. With no stations, the map centres on the city
        // reading from the air request, if it has arrived yet, and the list is emptied.
        mapView.getMap().clear();
        if (stationDataList == null || stationDataList.size() == 0) {
            if (currentAirBean != null) {
                moveMapTo(currentAirBean.getLatitude(), currentAirBean.getLongitude());
            }
            stationMapAdapter.getData().clear();
            stationMapAdapter.notifyDataSetChanged();
            return;
        }

        // The same list object backs both the station list and the markers drawn below.
        stationMapAdapter.setData(stationDataList);

        // 添加自定义标注
        for (WeatherAirBean stationData : stationDataList) {
            addStationMarker(stationData);
        }

        // The map centres on the last station in the list. With three stations, it centres on the
        // third one's coordinates.
        WeatherAirBean bean = stationDataList.get(stationDataList.size() - 1);
        moveMapTo(bean.getLatitude(), bean.getLongitude());
    }

    /**
     * 地图移动到指定经纬度坐标
     */
    private void moveMapTo(double latitude, double longitude) {
        LatLng latLng = new LatLng(latitude, longitude);
        MapStatus.Builder builder = new MapStatus.Builder();
        // A fixed zoom of 12 is used for both the station and city-centre cases.
        builder.target(latLng).zoom(12.0f);
        mapView.getMap().animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
    }

    /**
     * 添加自定义标注
     */
    private void addStationMarker(WeatherAirBean stationData) {
        Bitmap bitmap = createMarkerBitmap(stationData.getAqi());
        BitmapDescriptor markerIcon = BitmapDescriptorFactory.fromBitmap(bitmap);
        LatLng latLng = new LatLng(stationData.getLatitude(), stationData.getLongitude());
        MarkerOptions options = new MarkerOptions().position(latLng)
                .icon(markerIcon).zIndex(9).draggable(true);
        mapView.getMap().addOverlay(options);
    }

    /**
     * 生成站点标注的Bitmap
     */
    private Bitmap createMarkerBitmap(String aqi) {
        // Inflated with no parent, so the view is only measured and drawn off-screen to make an
        // icon, never attached.
        View layout = LayoutInflater.from(this).inflate(R.layout.layout_stations_map, null);

        /*空气背景颜色*/
        TextView bg = layout.findViewById(R.id.tv_air);
        WeatherAirBean.setAirMapBackground(bg,aqi);

        //开启绘图缓存
        layout.setDrawingCacheEnabled(true);
        // UNSPECIFIED with size 0 lets the layout take its natural wrap size, since there is no
        // parent to bound it.
        int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        layout.measure(widthMeasureSpec, heightMeasureSpec);
        layout.layout(0, 0, layout.getMeasuredWidth(), layout.getMeasuredHeight());
        //强制布局缓存和绘图缓存
        layout.buildDrawingCache();
        //使用绘图缓存生成图片
        return Bitmap.createBitmap(layout.getDrawingCache());
    }

    /*  逐日空气质量  */
    private void showDailyForecast(ArrayList<WeatherAirBean> dailyForecastList) {
        if (dailyForecastList == null || dailyForecastList.size() == 0) {
            return;
        }
        for (WeatherAirBean forecast : dailyForecastList) {
            String date = forecast.getDate();
            // Expects year-month-day text and keeps month/day. Each bean is changed in place, so
            // calling this twice on the same list would split an already shortened date.
            String[] dates = date.split("-");
            date = dates[1] + "/" + dates[2];
            forecast.setDate(date);
        }
        // Runs after the loop, so the first day's month/day text is replaced by 今天 (today).
        dailyForecastList.get(0).setDate("今天");
        dailyForecastAdapter.setData(dailyForecastList);

    }

    /*  逐小时空气质量  */
    private void showHourlyForecast(ArrayList<WeatherAirBean> hourlyForecastList) {
        if (hourlyForecastList == null || hourlyForecastList.size() == 0) {
            return;
        }
        for (int i = 0; i < hourlyForecastList.size(); i++) {
            if (i == 0) {
                // The first entry is labelled 现在 (now). Every later entry is labelled with its own
                // hour value.
                hourlyForecastList.get(i).setDate("现在");
            } else {
                hourlyForecastList.get(i).setDate(hourlyForecastList.get(i).getHour());
            }
        }
        hourlyForecastAdapter.setData(hourlyForecastList);
    }

    private void showAirDetails(WeatherAirBean airBean, String cityCount) {
        // Kept so that an empty station reply can still centre the map on this city.
        currentAirBean = airBean;
        /*仪表盘*/
        if(airBean.getAqi()!=null){
            // The AQI string is parsed as an int for the gauge. A null AQI skips the gauge and
            // leaves its last value.
            int value = Integer.valueOf(airBean.getAqi());
            airIndexView.setNum(value);
        }

        // Concatenating with "" turns a null into the text "null" instead of a blank.
        tvAirHint.setText(airBean.getQuality_des()+"");
        tvRank.setText(airBean.getRank()+"/");
        tvCityCount.setText(cityCount+"");

        ArrayList<WeatherAirBean> detailBeanList = new ArrayList<>();

        // Builds exactly six cards in a fixed order: PM2.5, PM10, SO2, NO2, CO, O3.
        for (int i = 0; i < 6; i++) {
            WeatherAirBean detailBean = new WeatherAirBean();
            // Every card carries the overall AQI as its air data and the overall quality. Only the
            // aqi field takes that pollutant's own reading.
            detailBean.setAirData(airBean.getAqi());
            switch (i) {
                case 0:
                    detailBean.setAirTitle("PM2.5");
                    detailBean.setAirContent("细颗粒物");
                    detailBean.setQuality(airBean.getQuality() + "");
                    detailBean.setAqi(airBean.getPm25() + "");

                    break;

                case 1:
                    detailBean.setAirTitle("PM10");
                    detailBean.setAirContent("可吸入颗粒物");
                    detailBean.setQuality(airBean.getQuality() + "");
                    detailBean.setAqi(airBean.getPm10() + "");
                    break;

                case 2:
                    detailBean.setAirTitle("SO2");
                    detailBean.setAirContent("二氧化硫");
                    detailBean.setQuality(airBean.getQuality() + "");
                    detailBean.setAqi(airBean.getSo2() + "");

                    break;

                case 3:
                    detailBean.setAirTitle("NO2");
                    detailBean.setAirContent("二氧化氮");
                    detailBean.setQuality(airBean.getQuality() + "");
                    detailBean.setAqi(airBean.getNo2() + "");
                    break;

                case 4:
                    detailBean.setAirTitle("CO");
                    detailBean.setAirContent("一氧化碳");
                    detailBean.setQuality(airBean.getQuality() + "");
                    detailBean.setAqi(airBean.getCo());

                    break;

                case 5:
                    detailBean.setAirTitle("O3");
                    detailBean.setAirContent("臭氧");
                    detailBean.setQuality(airBean.getQuality() + "");
                    detailBean.setAqi(airBean.getO3() + "");
                    break;
            }
            detailBeanList.add(detailBean);
        }

        airDetailAdapter.setData(detailBeanList);

    }

    /*-------------------------------------------------------------*/
    /**
     * 百度地图生命周期处理
     */
    @Override
    public void onResume() {
        super.onResume();
        // Each map lifecycle call is forwarded only when mapView exists, since it is set in
        // initView.
        if (mapView != null) {
            mapView.onResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mapView != null) {
            mapView.onPause();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mapView != null) {
            mapView.onDestroy();
        }
    }
    /*---------------------广告------------------------------------*/
    /*加载广告*/
    private void loadAds() {
        // Two of the three containers use the same feed call; the bottom one uses the air-specific
        // feed.
        AdManager.getFeedsAd04(this,expressContainerTop );//贴片
        AdManager.getFeedsAd04(this,expressContainer );//拍屏
        AdManager.getFeedsAdAir(this,expressContainerBottom );//嵌入

        // The full-screen video is fetched ahead of time so it can be shown when the user leaves.
        AdManager.getFullVideoData(this);
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            showFullVideoThenFinish();
            // Returning true consumes the key, so the default back handling does not finish the
            // screen before the video.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void showFullVideoThenFinish() {
        // The screen finishes only after the video is closed or reports an error. The showed
        // callback does nothing, so showing alone does not finish it.
        AdManager.showFullVideo(this, new AdvertUtilsCsj.Showed() {
            @Override
            public void showed(boolean show) {

            }

            @Override
            public void error(String msg) {
                finish();
            }

            @Override
            public void close() {
                finish();
            }
        });

    }

}
