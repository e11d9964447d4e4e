/*
 * Shows a per-day weather breakdown for one city: a horizontal hourly air-quality strip plus a
 * ViewPager of per-day fragments whose tabs show weekday and month/day. City, street, coordinates
 * and an optional pre-fetched WeatherHomeBean arrive as intent extras in initData. If the bean is
 * present it is bound at once; otherwise the spinner shows and loadWeatherData runs after one
 * second. loadWeatherData posts a request whose onCallBack hook, on the first load only, fetches a
 * backdata string and reruns the request. A response with error "0" replaces homeBean and calls
 * bindWeatherData. The back key and the left button both leave through a full-screen video ad.
 */
package com.zenvefen.weather.app_ui.weather_details;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.zenvefen.weather.R;
import com.zenvefen.weather.adapter.AirDailyAdapter;
import com.zenvefen.weather.adapter.HomePagerAdapter;
import com.zenvefen.weather.advert.manager.AdManager;
import com.zenvefen.weather.advert.manager.AdvertUtilsCsj;
import com.zenvefen.weather.app_ui.air_quality.AirDetailsActivity;
import com.zenvefen.weather.base.BaseActivity;
import com.zenvefen.weather.bean.WeatherHomeBean;
import com.zenvefen.weather.bean.weather.WeatherAirBean;
import com.zenvefen.weather.bean.weather.WeatherDailyBean;
import com.zenvefen.weather.bean.weather.WeatherHomeDataBean;
import com.zenvefen.weather.bean.weather.WeatherHourlyBean;
import com.zenvefen.weather.bean.weather.WeatherSunBean;
import com.zenvefen.weather.http.ApiUrls;
import com.zenvefen.weather.fragment.WeatherDetailsFragment;
import com.zenvefen.weather.http.HttpAsyncTaskRequest;
import com.zenvefen.weather.http.RequestConfig;
import com.zenvefen.weather.http.PostCallback;
import com.zenvefen.weather.http.HttpCallback;
import com.zenvefen.weather.util.LogUtil;
import com.zenvefen.weather.util.UmengUtils;
import com.zenvefen.weather.util.NetworkUtil;
import com.zenvefen.weather.util.CharSequenceUtils;
import com.zenvefen.weather.util.StatusBarUtils;
import com.zenvefen.weather.view.NestedScrollRecyclerView;

import java.util.ArrayList;

/**
 * 天气详情
 */
public class WeatherDetailsActivity extends BaseActivity {
    private ViewPager viewPager;
    private TabLayout tabLayout;
    private String cityName;
    private String lonLat;
    private RelativeLayout noNetworkView;
    /**
     * Current weather payload. It is null until it is passed in the intent or loaded, and
     * bindWeatherData does nothing while it is null.
     */
    private WeatherHomeBean homeBean;
    private SwipeRefreshLayout refreshLayout;
    /**
     * True until the first onCallBack of a load has started the backdata fetch. Each
     * pull-to-refresh sets it back to true, so every refresh fetches backdata again.
     */
    private boolean firstLoad = true;
    private TextView airDetailsText;
    private NestedScrollRecyclerView airHoursList;
    private AirDailyAdapter airAdapter;
    private TextView titleText;
    private Handler handler;
    private LinearLayout leftButton;
    private FrameLayout expressContainer;
    /**
     * One WeatherDetailsFragment per day, built on the first bind; later binds reuse these
     * fragments instead of rebuilding the pager. Fragment i is fed entry i of both getDaily() and
     * getSun().
     */
    private ArrayList<Fragment> dailyFragments;
    /**
     * One empty title per fragment, passed to the pager adapter; the visible tab content comes
     * from the custom views made by createTabView.
     */
    private ArrayList<String> dayTitles;


    @Override
    public int getLayoutId() {
        return R.layout.activity_weather_details;
    }

    @Override
    public void initView() {
        super.initView();
        hideTitle();
        noNetworkView = findViewById(R.id.re_net);
        leftButton = findViewById(R.id.linear_left);
        expressContainer = findViewById(R.id.express_weather);
        viewPager = findViewById(R.id.view_pager);
        tabLayout = findViewById(R.id.tab_view);
        refreshLayout = findViewById(R.id.refreshLayout);
        titleText = findViewById(R.id.tv_title_text);
        airHoursList = findViewById(R.id.rv_air_hours);
        airDetailsText = findViewById(R.id.tv_air_det);

        airAdapter = new AirDailyAdapter();
        // Horizontal and not reversed, so the first hourly entry, labelled as now, sits at the
        // left edge.
        airHoursList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        airHoursList.setAdapter(airAdapter);

        StatusBarUtils.setStatusBarDarkMode(this, false);
        StatusBarUtils.setViewHeightToStatusBar(this, findViewById(R.id.status_bar));
        dayTitles = new ArrayList<>();
        dailyFragments = new ArrayList<>();
        // A no-argument Handler uses the looper of the thread calling initView, so the delayed
        // first load runs on that same thread.
        handler = new Handler();

    }

    @Override
    public void initData() {
        loadAds();
        // The intent must carry extras. If city_name is missing, the title is left unset,
        // openAirDetails returns early and loadWeatherData only stops the spinner.
        cityName = getIntent().getExtras().getString("city_name");
        mStreet = getIntent().getExtras().getString("Street");
        homeBean = (WeatherHomeBean) getIntent().getExtras()
                .getSerializable("bean_data");
        lonLat = getIntent().getExtras().getString("longitude_latitude");
        if (!CharSequenceUtils.isEmpty(cityName)) {
            if (!CharSequenceUtils.isEmpty(mStreet)) {
                titleText.setText(cityName + " " + mStreet);
            } else {
                titleText.setText(cityName);
            }
        }
        //请求接口
        if (null == homeBean) {
            // With no payload passed in, the spinner shows and the fetch waits one second. With a
            // payload, the view binds straight from it and no request is made here.
            refreshLayout.setRefreshing(true);
            handler.postDelayed(new Runnable() { // 加载数据
                @Override
                public void run() {
                    loadWeatherData();
                }
            }, 1000);
        } else {
            bindWeatherData();
        }
    }

    /*
    * 加载信息流和全屏视频广告
    * */
    private void loadAds() {
        AdManager.getFeedsAd03(mContext, expressContainer);
        AdManager.getFullVideoData(this);
    }

    /**
     * Builds one air bean per hourly entry. The first is labelled 现在 instead of its hour, so three
     * entries give 现在, hour 2, hour 3. Null or empty input returns early and leaves the adapter's
     * previous data in place.
     */
    private void fillAirHours(ArrayList<WeatherHourlyBean> hourlyBeans) {
        if (hourlyBeans == null || hourlyBeans.size() == 0) {
            return;
        }
        ArrayList<WeatherAirBean> weatherAirBeans = new ArrayList<>();
        for (int i = 0; i < hourlyBeans.size(); i++) {
            WeatherHourlyBean weatherHour = hourlyBeans.get(i);
            WeatherAirBean weatherAir = new WeatherAirBean();
            if (i == 0) {
                weatherAir.setDate("现在");
            } else {
                weatherAir.setDate(weatherHour.getHour());
            }
            weatherAir.setAqi(weatherHour.getAqi());
            weatherAir.setQuality(weatherHour.getQuality());
            weatherAirBeans.add(weatherAir);
        }
        airAdapter.setData(weatherAirBeans);

    }

    /**
     * 绑定天气数据
     */
    public void bindWeatherData() {
        if (null == homeBean) return;
        fillAirHours(homeBean.getHourly());
        // The pager already exists, as after a refresh, so each existing fragment is rebound with
        // the new day and sun entries. The view then highlights tab 0 and jumps to page 0 without
        // animation; getSelectedPosition is not consulted on this path.
        if (dailyFragments.size() > 0) {
            for (int i = 0; i < dailyFragments.size(); i++) {
                // Both beans are tagged before binding: the day bean gets the city and street, and
                // the sun bean gets its index i.
                WeatherDailyBean dailyBean = homeBean.getDaily().get(i);
                dailyBean.setCityName(cityName);
                dailyBean.setStreet(mStreet);
                WeatherSunBean sunBean = homeBean.getSun().get(i);
                sunBean.setCurrentPosition(i);

                WeatherDetailsFragment fragment = (WeatherDetailsFragment) dailyFragments.get(i);
                fragment.bindData(dailyBean, sunBean);
            }
            //得到第一个tab进行高亮处理
            TabLayout.Tab tab = tabLayout.getTabAt(0);
            setTabHighlight(tab, true);
            viewPager.setCurrentItem(0, false);
            return;
        }
        // First bind: one fragment and one empty title are created for each day entry.
        for (int i = 0; i < homeBean.getDaily().size(); i++) {
            WeatherDailyBean dailyBean = homeBean.getDaily().get(i);
            dailyBean.setCityName(cityName);
            dailyBean.setStreet(mStreet);
            WeatherSunBean sunBean = homeBean.getSun().get(i);
            sunBean.setCurrentPosition(i);
            dayTitles.add("");
            dailyFragments.add(WeatherDetailsFragment.newInstance(dailyBean, sunBean));
        }

        HomePagerAdapter mPagerAdapter = new HomePagerAdapter(getSupportFragmentManager(),
                dailyFragments, dayTitles);
        viewPager.setAdapter(mPagerAdapter);
        // Keeps up to five pages on each side of the current page alive instead of the default
        // one.
        viewPager.setOffscreenPageLimit(5);
        // The page is chosen before setupWithViewPager, so the TabLayout picks up this position as
        // its selected tab.
        viewPager.setCurrentItem(homeBean.getSelectedPosition(), false);
        tabLayout.setupWithViewPager(viewPager);
        // Tabs exist only after setupWithViewPager. Each one gets a custom view here, and
        // setTabHighlight ignores tabs that have none.
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            if (tab != null) {
                tab.setCustomView(createTabView(homeBean.getDaily().get(i), i));
            }
        }
        // The initial tab was selected before its custom view was attached, so its highlight is
        // applied here directly.
        TabLayout.Tab tab = tabLayout.getTabAt(homeBean.getSelectedPosition());
        setTabHighlight(tab, true);
    }

    @Override
    public void initEvent() {
        super.initEvent();

        // Selection changes move the highlight background from the old tab to the new one;
        // reselecting a tab does nothing.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                setTabHighlight(tab, true);

            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                setTabHighlight(tab, false);

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        //空气质量组件点击事件
        airDetailsText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openAirDetails();
            }
        });

        //刷新控件刷新事件
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Sets firstLoad again so that this refresh refetches backdata before the data
                // request is repeated; ads are reloaded as well.
                firstLoad = true;
                loadAds();
                loadWeatherData();
            }
        });

        leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exitWithAd();
            }
        });

    }

    /*
    * 跳转空气质量界面
    * */
    private void openAirDetails() {
        // Nothing opens without a city name. Street and coordinates are passed along even if they
        // are null.
        if (cityName == null) {
            return;
        }

        UmengUtils.recordEvent(this, "event_AirDetails");
        // Uses the same three extra keys that initData reads here.
        Bundle mBundle = new Bundle();
        mBundle.putString("city_name", cityName);
        mBundle.putString("Street", mStreet);
        mBundle.putString("longitude_latitude", lonLat);
        Intent intentSearch = new Intent(this, AirDetailsActivity.class);
        intentSearch.putExtras(mBundle);
        startActivity(intentSearch);
    }

    /**
     * 设置viewpager当前的tab高亮
     *
     * @param highlight 是否高亮
     */
    private void setTabHighlight(TabLayout.Tab tab, boolean highlight) {
        // Tabs without a custom view are skipped. Highlighting sets the tab drawable as the
        // background, and resource 0 clears it.
        if (tab == null) {
            return;
        }
        View v = tab.getCustomView();
        if (v == null) {
            return;
        }
        if (highlight) {
            v.setBackgroundResource(R.drawable.icon_weather_details_tab);
        } else {
            v.setBackgroundResource(0);
        }
    }

    /**
     * 绑定分页tabview的视图数据
     */
    private View createTabView(WeatherDailyBean dailyBean, int position) {
        // Expects a date of three dash-separated parts. Parts 1 and 2 are shown as the tab date,
        // so parts [y, 05, 09] display 05/09. The week label comes from getWeek with the tab
        // index.
        View view = View.inflate(this, R.layout.layout_weather_details_tab, null);
        TextView weekView = view.findViewById(R.id.tv_week);
        TextView dateView = view.findViewById(R.id.tv_date);
        weekView.setText(dailyBean.getWeek(position));
        String[] date = dailyBean.getDate().split("-");
        dateView.setText(date[1] + "/" + date[2]);
        return view;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * With no city name this only stops the spinner. Otherwise it updates the no-network view,
     * then posts the district and the current mBackdata, inherited from the base class, to the
     * fixed index URL, expecting a WeatherHomeDataBean.
     */
    private void loadWeatherData() {
        LogUtil.log("tianqi", "getHomeWeatherData：" + cityName);
        if (null == cityName) {
            refreshLayout.setRefreshing(false);
            return;
        }

        // 检查网络状态，无网络时显示提示
        checkNetwork();
        RequestConfig httpRequest = new RequestConfig.Builder().setUrl(ApiUrls.fixedIndexUrl()).setResponseClass(WeatherHomeDataBean.class).setDistrict(cityName).setBackdata(mBackdata).build();

        HttpAsyncTaskRequest.onPost(this, httpRequest, new PostCallback() {

            @Override
            public void onCallBack(String back) {
                LogUtil.print("onCallBack:", "onWeatherGet");
                //更新backdata
                if (firstLoad) {
                    // Only on the first callback, the URL in back is fetched. Its string result
                    // becomes mBackdata and the whole request runs again with it. firstLoad is
                    // cleared right after this fetch is issued, so the rerun's own callback does
                    // not fetch again.
                    HttpAsyncTaskRequest.onWeatherGet(WeatherDetailsActivity.this, new RequestConfig.Builder().setUrl(back).build(), new HttpCallback() {
                        @Override
                        public void onSuccess(Object object) {
                            mBackdata = (String) object;
                            loadWeatherData();
                        }

                        @Override
                        public void onError(String error) {

                        }
                    });
                    firstLoad = false;
                }
            }

            @Override
            public void onSuccess(Object baseBean) {
                LogUtil.print("onCallBack:WeatherDetManagerFragment", "onSuccess");
                if (baseBean instanceof WeatherHomeDataBean) {
                    WeatherHomeDataBean homeDataBean = (WeatherHomeDataBean) baseBean;
                    // Only error code "0" replaces homeBean and rebinds; any other code keeps the
                    // old data, and the spinner stops in both cases.
                    if ("0".equals(homeDataBean.getError())) {
                        homeBean = homeDataBean.getData();
                        bindWeatherData();
                    }
                }
                refreshLayout.setRefreshing(false);
            }

            @Override
            public void onError(String error) {
                if (refreshLayout != null) {
                    refreshLayout.setRefreshing(false);
                }
            }
        });
    }

    public void checkNetwork() {

        // Only toggles the banner; loadWeatherData sends its request whatever the result is.
        boolean netStatus = NetworkUtil.isConnected(mContext);
        LogUtil.log("netStatus", "" + netStatus);
        if (netStatus) {
            noNetworkView.setVisibility(View.GONE);
        } else {
            noNetworkView.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed, and the activity finishes only from the ad's close or error
        // callback.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exitWithAd();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
    
    /**
     * Shared exit path for the back key and the left button. A showed callback does nothing, so
     * the page stays open until the ad closes or fails.
     */
    private void exitWithAd() {
        /*
         * 全屏视频广告，关闭或出错后退出页面
         * */
        AdManager.showFullVideo(this, new AdvertUtilsCsj.Showed() {
            @Override
            public void showed(boolean isShow) {

            }

            @Override
            public void error(String errorCode) {
                finish();
            }

            @Override
            public void close() {
                finish();
            }
        });

    }

}
