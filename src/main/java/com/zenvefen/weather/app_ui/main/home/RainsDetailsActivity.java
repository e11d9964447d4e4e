/*
 * Shows the rain outlook for one place passed in intent extras: a header with the address and a
 * daily weather summary, a map marker at the given coordinate, and a horizontally scrolling
 * intensity chart filled from the network. requestHomeData posts to the rainfall forecast URL; on
 * its first cache callback it also fetches the URL that callback carries, stores the answer as
 * mBackdata and posts again with it, while firstRequest keeps that step to one run. A successful
 * response fills the time row and the chart. Back, from the key or the title bar, leaves only
 * after the full-screen video ad closes or fails.
 */
package com.zenvefen.weather.app_ui.main.home;

import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.zenvefen.weather.R;
import com.zenvefen.weather.advert.manager.AdManager;
import com.zenvefen.weather.advert.manager.AdvertUtilsCsj;
import com.zenvefen.weather.base.BaseActivity;
import com.zenvefen.weather.bean.WeatherHomeBean;
import com.zenvefen.weather.bean.weather.WeatherDailyBean;
import com.zenvefen.weather.bean.weather.WeatherHomeDataBean;
import com.zenvefen.weather.bean.weather.WeatherNowBean;
import com.zenvefen.weather.http.ApiUrls;
import com.zenvefen.weather.http.HttpAsyncTaskRequest;
import com.zenvefen.weather.http.RequestConfig;
import com.zenvefen.weather.http.PostCallback;
import com.zenvefen.weather.http.HttpCallback;
import com.zenvefen.weather.util.UmengUtils;
import com.zenvefen.weather.util.TextFormatUtils;
import com.zenvefen.weather.util.ToastUtil;
import com.zenvefen.weather.view.weather.IndexHorizontalScrollView;
import com.zenvefen.weather.view.weather.RainIntensityItem;
import com.zenvefen.weather.view.weather.RainsForecastView;
import com.zenvefen.weather.view.weather.RainsScrollListener;
import com.zenvefen.weather.view.weather.ScrollSyncTarget;
import com.zenvefen.weather.view.weather.TimeScrollView;

import java.util.ArrayList;
import java.util.List;

public class RainsDetailsActivity extends BaseActivity {

    private MapView mapView;
    private TextView addressText, temperatureText;
    private ImageView weatherIcon;
    private TimeScrollView timeScrollView;

    private WeatherDailyBean dailyBean;
    /**
     * Coordinate string in the form first:second, split in addMapMarker and also sent as the
     * request location.
     */
    private String longitudeLatitude;
    private RainsForecastView rainsForecastView;
    List<ScrollSyncTarget> scrollTargets;
    private RainsScrollListener scrollListener;
    /**
     * Cleared after the first cache callback so the follow-up request does not start the fetch
     * again.
     */
    private boolean firstRequest = true;

    @Override
    public int getLayoutId() {
        return R.layout.activity_rains_details;
    }

    @Override
    public void initView() {
        super.initView();
        //不可滑动返回
        canFinish = false;
        setTitleBar(false, "降水量地图", null, null, R.drawable.icon_back_black, 0, null);
        mapView = findViewById(R.id.mapView);
        addressText = findViewById(R.id.tv_address);
        weatherIcon = findViewById(R.id.iv_weather);
        temperatureText = findViewById(R.id.tv_temperature);
        timeScrollView = findViewById(R.id.time_view);
        //隐藏缩放控件
        mapView.showZoomControls(false);
        // Requested here; showExitAd later shows it.
        AdManager.getFullVideoData(this);
    }

    @Override
    public void initData() {
        super.initData();
        // Expects the extras city_name, Street, longitude_latitude and bean_data from the starting
        // intent.
        Bundle arguments = getIntent().getExtras();
        mCityName = arguments.getString("city_name");
        mStreet = arguments.getString("Street");
        longitudeLatitude = arguments.getString("longitude_latitude");
        dailyBean = (WeatherDailyBean) arguments.getSerializable("bean_data");

        String addressStr;
        // Example: city "A" with street "B" shows "A B"; with no Street extra only "A" is shown.
        if (mStreet != null) {
            addressStr = mCityName + " " + mStreet;
        } else {
            addressStr = mCityName;
        }
        addressText.setText(addressStr);
        if (dailyBean != null) {
            temperatureText.setText(dailyBean.getWeatherText() + " "
                    + dailyBean.getHigh() + "/" + dailyBean.getLow()
                    + WeatherNowBean.getTemperatureSymbol());
        }
        WeatherDailyBean.setWeatherImage(this, weatherIcon, dailyBean.getWeatherImage(), dailyBean.getWeatherUrl());
        setupScrollView();
        addMapMarker();
        requestHomeData();
    }

    private void addMapMarker() {
        // The first part becomes the latitude and the second the longitude; for example
        // "39.9:116.4" gives LatLng(39.9, 116.4). Fewer than two parts or non-numeric text throws.
        String[] locations = longitudeLatitude.split(":");
        double lat = Double.valueOf(locations[0]);
        double lng = Double.valueOf(locations[1]);
        LatLng latLng = new LatLng(lat, lng);
        //添加图片
        BitmapDescriptor icon = BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.icon_map_location));
        // A draggable marker with the location icon, drawn above overlays with a lower zIndex.
        OverlayOptions option =
                new MarkerOptions()
                        .position(latLng)
                        .icon(icon)
                        .zIndex(9)
                        .draggable(true);
        mapView.getMap().addOverlay(option);
        MapStatus.Builder builder = new MapStatus.Builder();
        // The camera then animates to the marker at zoom level 12.
        builder.target(latLng).zoom(12.0f);
        MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.newMapStatus(builder.build());
        mapView.getMap().animateMapStatus(mapStatusUpdate);
    }

    /**
     * Links the horizontal scroll view to the chart and fans each scroll offset out to every
     * registered ScrollSyncTarget; only rainsForecastView is registered here.
     */
    private void setupScrollView() {
        IndexHorizontalScrollView hsv = findViewById(R.id.hsv);
        rainsForecastView = findViewById(R.id.rains_view);
        timeScrollView = findViewById(R.id.time_view);
        hsv.setRainsView(rainsForecastView);
        // The scroll-change listener exists only from API 23, so older devices dispatch no offset.
        // The callback reads scrollListener when a scroll happens, after it has been assigned
        // below.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            hsv.setOnScrollChangeListener(new View.OnScrollChangeListener() {
                @Override
                public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                    scrollListener.dispatchScroll(scrollX);
                }
            });
        }

        scrollTargets = new ArrayList<>();
        scrollListener = new RainsScrollListener() {
            @Override
            public void addTarget(ScrollSyncTarget target) {
                scrollTargets.add(target);
            }

            @Override
            public void dispatchScroll(int scrollX) {
                for (ScrollSyncTarget scrollSyncTarget : scrollTargets) {
                    scrollSyncTarget.syncScroll(scrollX);
                }
            }
        };
        scrollListener.addTarget(rainsForecastView);
    }

    /**
     * MapView is given each lifecycle event of the activity: resume, pause and destroy.
     */
    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
    }

    /**
     * Posts city, location and the current mBackdata; the nested success callback calls this
     * method again with mBackdata filled in.
     */
    private void requestHomeData() {
        HttpAsyncTaskRequest.onPost(this, new RequestConfig.Builder()
                        .setUrl(ApiUrls.rainfallForecastUrl())
                        .setResponseClass(WeatherHomeDataBean.class)
                        .setDistrict(mCityName)
                        .setLocation(longitudeLatitude)
                        .setBackdata(mBackdata)
                        .build(),
                new PostCallback() {
                    @Override
                    public void onCallBack(String cacheData) {
                        // Only the first cache callback starts the extra fetch; firstRequest is
                        // cleared right after the fetch is queued, so the repeat request's
                        // callback skips this block.
                        if (firstRequest) {
                            UmengUtils.recordEvent(RainsDetailsActivity.this, "event_home_call");
                            HttpAsyncTaskRequest.onWeatherGet(mContext,
                                    new RequestConfig.Builder().setUrl(cacheData).build(),
                                    new HttpCallback() {
                                        @Override
                                        public void onSuccess(Object data) {
                                            mBackdata = (String) data;
                                            requestHomeData();
                                            UmengUtils.recordEvent(RainsDetailsActivity.this, "event_home_call_success");
                                        }

                                        @Override
                                        public void onError(String message) {
                                            UmengUtils.recordEvent(RainsDetailsActivity.this, "event_home_call_error");
                                        }
                                    });
                            firstRequest = false;
                        }
                    }

                    @Override
                    public void onSuccess(Object data) {
                        // Responses of another type, or whose error field is not a success state,
                        // are dropped without notice; errors reported through onError are shown as
                        // a short toast.
                        if (data instanceof WeatherHomeDataBean) {
                            WeatherHomeDataBean bean = (WeatherHomeDataBean) data;
                            if (ApiUrls.isSuccessState(bean.getError())) {
                                handleHomeData(bean.getData());
                            }
                        }
                    }

                    @Override
                    public void onError(String errorInfo) {
                        ToastUtil.showShortToast(mContext, errorInfo);
                    }
                });
    }

    private void handleHomeData(WeatherHomeBean bean) {
        // Fills the time row from ten_time, then draws the chart from ten_intensity.
        timeScrollView.populateTimes(bean.getTen_time());
        showRainsChart(bean);
    }

    private void showRainsChart(WeatherHomeBean bean) {
        ArrayList<Float> tenRainFall = bean.getTen_intensity();
        // An empty list leaves the chart as it was.
        if (TextFormatUtils.isListEmpty(tenRainFall)) {
            return;
        }
        List<RainIntensityItem> data = new ArrayList<>();
        int totalPrecipitation = 0;
        for (int i = 0; i < tenRainFall.size(); i++) {
            RainIntensityItem item = new RainIntensityItem();
            // Each label is the raw value with a "d" suffix, and the value text is the value times
            // 100 truncated to int: 0.5 gives 50, 0.25 gives 25.
            item.setIntensityText(tenRainFall.get(i) + "d");
            int scaledValue = (int) (tenRainFall.get(i) * 100);
            totalPrecipitation += scaledValue;
            item.setValueText(scaledValue + "");
            data.add(item);
        }
        // The chart is drawn only when the scaled values add up to at least 10; all zeros give 0
        // and return, while 0.25 and 0.5 give 75 and draw.
        if (totalPrecipitation < 10) {
            return;
        }
        // Fixed bounds 100 and 1 in the same ×100 units, so the scale does not follow the data.
        rainsForecastView.setHighestTemp(100);
        rainsForecastView.setLowestTemp(1);
        rainsForecastView.setData(data);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Every back key event is consumed and sent to showExitAd; other keys go to super.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            showExitAd();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * The activity finishes only from the ad's close or error callback; a successful show alone
     * does nothing, so the user leaves once the ad is dismissed.
     */
    private void showExitAd() {
        AdManager.showFullVideo(this, new AdvertUtilsCsj.Showed() {
            @Override
            public void showed(boolean isSuccess) {
            }

            @Override
            public void error(String error) {
                finish();
            }

            @Override
            public void close() {
                finish();
            }
        });
    }

    @Override
    public void onLeftClick() {
        showExitAd();
    }
}
