/*
 * Shows a multi-day weather detail screen for one city: a tab strip over a ViewPager with one
 * WeatherDetailsFragment per day, a horizontal hourly air-quality list, an ad slot and
 * pull-to-refresh. Data arrives from the bean_data argument, from a type 1002 WallpaperEvent, or
 * from loadWeather's POST. Each of these paths ends in setHomeBean, which stores the bean and runs
 * populateTabs. populateTabs builds pages and tabs on the first data and rebinds the existing
 * pages on later data. The refresh listener, the event handler and loadWeather's callbacks share
 * refreshPending and backdata.
 */
package com.zenvefen.weather.fragment;

import android.os.Bundle;
import android.os.Handler;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import com.google.android.material.tabs.TabLayout;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.squareup.otto.Subscribe;

import com.zenvefen.weather.R;
import com.zenvefen.weather.app_ui.air_quality.AirDetailsActivity;
import com.zenvefen.weather.activities.weather.WeatherDetailsActivity;
import com.zenvefen.weather.adapter.ViewPageFragmentAdapter;
import com.zenvefen.weather.adapter.AirDailyAdapter;
import com.zenvefen.weather.advert.manager.AdManager;
import com.zenvefen.weather.base.BaseFragment;
import com.zenvefen.weather.bean.Event.WallpaperEvent;
import com.zenvefen.weather.bean.WeatherHomeBean;
import com.zenvefen.weather.bean.weather.WeatherAirBean;
import com.zenvefen.weather.bean.weather.WeatherDailyBean;
import com.zenvefen.weather.bean.weather.WeatherHomeDataBean;
import com.zenvefen.weather.bean.weather.WeatherHourlyBean;
import com.zenvefen.weather.bean.weather.WeatherSunBean;
import com.zenvefen.weather.http.ApiUrls;
import com.zenvefen.weather.http.HttpAsyncTaskRequest;
import com.zenvefen.weather.http.HttpCallback;
import com.zenvefen.weather.http.PostCallback;
import com.zenvefen.weather.http.RequestConfig;
import com.zenvefen.weather.util.UmengUtils;
import com.zenvefen.weather.util.SharedInstanceHolder;
import com.zenvefen.weather.util.StatusBarUtils;
import com.zenvefen.weather.view.NestedScrollRecyclerView;

import java.util.ArrayList;

public class WeatherDetManagerFragment extends BaseFragment {

    /**
     * City used for requests, the title and the air details screen; loadWeather and openAirDetails
     * return at once while it is null.
     */
    private String cityName;
    /**
     * Backdata of the 510 flow: the body fetched from the server-given URL, sent with the next
     * home-data request.
     */
    private String backdata;
    /**
     * Street of the shown city (from the arguments), put into the title and the daily beans.
     */
    private String street;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private FrameLayout backView;
    private TextView titleView;

    private TextView airDetailsView;

    /**
     * Last bean given to setHomeBean; populateTabs does nothing while it is null.
     */
    private WeatherHomeBean homeBean;
    private NestedScrollRecyclerView recyclerView;

    private AirDailyAdapter airAdapter;

    private SwipeRefreshLayout refreshLayout;

    private FrameLayout adContainer;

    /**
     * Created on each populateTabs call; startWaveAt posts delayed starts to it and onDestroy
     * removes them.
     */
    Handler handler;

    /**
     * True at creation, on pull-to-refresh and on a 1002 event; while it is set, the next
     * onCallBack fetches the URL it is given and then clears it.
     */
    private boolean refreshPending = true;

    /**
     * Filled once with one WeatherDetailsFragment per day; later data rebinds these same pages,
     * and setFragmentsVisible and startWaveAt cast every entry to that type.
     */
    private ArrayList<Fragment> fragments;

    /**
     * One empty string per page for the adapter; the visible tab content comes from createTabView
     * instead.
     */
    private ArrayList<String> titles;

    View rootView =null ;

    /**
     * 是否在首次加载后启动选中页的波浪动画
     */
    boolean scrollToSelected =false;


    /**
     * POSTs the city and the current backdata to the fixed index URL. The callback may report a
     * URL, and its GET result becomes backdata before this method runs again. A successful
     * response with error "0" reaches setHomeBean, and both success and error stop the refresh
     * spinner.
     */
    private void loadWeather() {

        if (cityName == null) return;
        RequestConfig.Builder builder = new RequestConfig.Builder();
        builder.setUrl(ApiUrls.fixedIndexUrl());
        builder.setResponseClass(WeatherHomeDataBean.class);
        builder.setDistrict(cityName);
        builder.setBackdata(backdata);
        RequestConfig request = builder.build();
        HttpAsyncTaskRequest.onPost(getActivity(), request, new PostCallback() {

            @Override
            public void onCallBack(final String url) {
                // On a pending refresh, the given URL is fetched by a second GET. Its result
                // becomes the backdata, and the home data is then requested again with it.
                if (refreshPending) {
                    RequestConfig.Builder builder = new RequestConfig.Builder();
                    builder.setUrl(url);
                    RequestConfig request = builder.build();

                    HttpAsyncTaskRequest.onWeatherGet(getActivity(), request, new HttpCallback() {
                        @Override
                        public void onSuccess(Object t) {
                            backdata = (String) t;
                            loadWeather();
                        }

                        @Override
                        public void onError(String errorMsg) {

                        }
                    });
                    // Cleared as soon as the GET starts, not when it returns, so the rerun request
                    // does not start another GET unless refreshPending is set again in the
                    // meantime.
                    refreshPending = false;
                }
            }

            @Override
            public void onError(String errorMsg) {
                refreshLayout.setRefreshing(false);
            }

            @Override
            public void onSuccess(final Object t) {
                if (t instanceof WeatherHomeDataBean) {
                    WeatherHomeDataBean bean = (WeatherHomeDataBean) t;
                    // Any other error code keeps the data already shown but still ends the spinner
                    // below.
                    if ("0".equals(bean.getError())) {
                        setHomeBean(bean.getData());
                    }
                }
                refreshLayout.setRefreshing(false);
            }
        });


    }

    /**
     * Builds one tab's custom view, with the weekday text for this position and the date shown as
     * month/day.
     */
    private View createTabView(WeatherDailyBean item, int position) {
        View tabView = View.inflate(getActivity(), 2131427457, null);
        TextView week = tabView.findViewById(R.id.week);
        TextView date = tabView.findViewById(R.id.date);
        week.setText(item.getWeek(position));

        // Expects a date of three parts joined by "-": for "a-b-c" the tab shows "b/c", and fewer
        // parts throw.
        String items[] =  item.getDate().split("-");
        date.setText(items[1]+"/"+items[2]);
        return tabView;
    }

    /**
     * Turns the hourly list into air beans for the horizontal list, copying AQI and quality; null
     * or empty input leaves the list as it was.
     */
    private void updateAirData(ArrayList<WeatherHourlyBean> hourlyBeans) {
        if (hourlyBeans == null || hourlyBeans.size() == 0) {
            return;
        }
        ArrayList<WeatherAirBean> airBeans = new ArrayList<>();
        for (int i = 0; i < hourlyBeans.size(); i++) {
            WeatherHourlyBean bean = hourlyBeans.get(i);
            WeatherAirBean airBean = new WeatherAirBean();
                 // The first hour gets a fixed label instead of its hour value.
                 if (i == 0){
                airBean.setDate("现在");
            }else {
                     airBean.setDate(bean.getHour());
                 }
            airBean.setAqi(bean.getAqi());
            airBean.setQuality(bean.getQuality());
            airBeans.add(airBean);
        }
        airAdapter.setData(airBeans);
    }

    /**
     * Loads a feed ad into adContainer; called from initView and again on each pull-to-refresh.
     */
    private void loadAd() {
        AdManager.getFeedsAd03(context,adContainer);
    }

    /**
     * With visible true, only pages whose own user-visible flag is set run the wave and the rest
     * stop; with false, every page stops. A null or empty page list is a no-op, so calls before
     * initView do nothing.
     */
    private void setFragmentsVisible(boolean visible) {
        if (fragments == null || fragments.isEmpty()) return;
        for(int i=0;i<fragments.size();i++){
            WeatherDetailsFragment clockFragment = (WeatherDetailsFragment) fragments.get(i);
            if (visible){
                if (clockFragment.isUserVisible()){
                    clockFragment.setWaveActive(true);
                }else {
                    clockFragment.setWaveActive(false);
                }
            }else {
                clockFragment.setWaveActive(false);
            }
        }
    }

    /**
     * Tabs without a custom view, such as tabs before createTabView has run, are skipped.
     */
    private void setTabHighlight(TabLayout.Tab tab, boolean highlight) {
        if (tab == null) return;
        View customView = tab.getCustomView();
        if (customView == null) return;
        if (highlight) {
            customView.setBackgroundResource(2131230981);
        } else {
            customView.setBackgroundResource(0);
        }
    }

    /**
     * Starts the wave of the page at this index 800 ms later; an index past the last page is
     * ignored. populateTabs, the only caller, creates handler just before.
     */
    private void startWaveAt(final int currentPosition) {
        if (fragments == null || fragments.isEmpty()) return;
        if (currentPosition > fragments.size()-1) return;
        final WeatherDetailsFragment fragment = (WeatherDetailsFragment) fragments.get(currentPosition);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                fragment.setWaveActive(true);
            }
        },800);
    }


    /**
     * Records an analytics event and opens the air details screen with the city and street; street
     * may be null.
     */
    private void openAirDetails() {
        if (cityName == null) return;
        UmengUtils.recordEvent(getContext(), "event_AirDetails");
        Bundle bundle = new Bundle();
        bundle.putString("city_name", cityName);
        bundle.putString("Street", street);
        openActivityWithBundle(bundle, AirDetailsActivity.class);
    }

    /**
     * Wires the tab highlight listener, the back button, the air details link and pull-to-refresh.
     * Each call adds another tab listener, and a duplicate only repeats the same highlight change.
     */
    @Override
    public void onVisible() {
        super.onVisible();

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

        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A click after the fragment has left its activity is ignored.
                if(getActivity()!=null){

                    // The details activity exits through exitWithAd; any other host simply
                    // finishes.
                    if (getActivity() instanceof WeatherDetailsActivity) {
                        ((WeatherDetailsActivity)getActivity()).exitWithAd();
                    }else{
                        getActivity().finish();
                    }


                }
            }
        });
        airDetailsView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openAirDetails();
            }
        });
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Set before loadWeather so the server's follow-up URL is fetched again and fresh
                // backdata is sent.
                refreshPending = true;
                loadAd();
                loadWeather();
            }
        });
    }

    /**
     * Looks up the views, sets up the air list and the status bar, and starts the ad load. It then
     * reads city_name, Street, is_hide and bean_data from the arguments. A bean_data present here
     * builds the pages at once, before onVisible adds its listeners.
     */
    @Override
    protected void initView(View view) {
        super.initView(view);
        adContainer = view.findViewById(R.id.ad_container_view);
        // From here until onDestroy, onUpdateData receives events through this holder.
        SharedInstanceHolder.getInstance().register(this);
        viewPager = view.findViewById(R.id.view_pager);
        tabLayout = view.findViewById(R.id.tab);
        backView = view.findViewById(R.id.back);
        refreshLayout = view.findViewById(R.id.refresh_layout);
        titleView = view.findViewById(R.id.title);


        recyclerView = view.findViewById(R.id.recycler_view);
        airDetailsView = view.findViewById(R.id.air_details);
        airAdapter = new AirDailyAdapter();
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        recyclerView.setAdapter(airAdapter);

        StatusBarUtils.setStatusBarDarkMode(getActivity(),false);
        StatusBarUtils.setViewHeightToStatusBar(getActivity(),view.findViewById(R.id.root_layout));

        // Must exist before setHomeBean below, since populateTabs reads fragments.size().
        titles = new ArrayList<>();
        fragments = new ArrayList<>();
        loadAd();

        Bundle bundle = getArguments();
        if (bundle != null) {
            cityName = bundle.getString("city_name");
            street = bundle.getString("Street");
            // is_hide false both shows the back button and starts the selected page's wave on the
            // first build; a missing key reads as false.
            scrollToSelected = !bundle.getBoolean("is_hide");
            if (street != null) {
                titleView.setText(cityName +" "+street);
            } else {
                titleView.setText(cityName + "");
            }

            setHomeBean((WeatherHomeBean) bundle.getSerializable("bean_data"));

            boolean  hideBack = bundle.getBoolean("is_hide");
            if (!hideBack){
                //未要求隐藏时显示backView
                backView.setVisibility(View.VISIBLE);
            }

        }

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(2131427408, container, false);

        // Order matters: views are looked up first, and loadData and onVisible then use them.
        initView(rootView);
        loadData();
        onVisible();
        return rootView;
    }



    /**
     * Unregisters from the event holder and removes any delayed wave start still queued, so none
     * runs after destruction.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        SharedInstanceHolder.getInstance().unregister(this);
        try {
            if (handler!=null){
                handler.removeCallbacksAndMessages(null);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * 通知页面刷新
     */
    @Subscribe
    public void onUpdateData(WallpaperEvent event) {
        // Only type 1002 is handled. It takes the new city, shows city and street (empty when
        // null) in the title and sets refreshPending. It then shows the event's bean at once, or
        // fetches the data with loadWeather when there is none.
        if (event.getType()==1002){
            refreshPending = true;
            this.cityName = event.getCityName();
            String street = event.getStreet()==null?"":event.getStreet();
            titleView.setText(event.getCityName() +" "+ street);
            if (event.getWeatherHomeBean()!=null){
                setHomeBean(event.getWeatherHomeBean());
            }else {
                loadWeather();
            }
        }
    }


    /**
     * On first data it makes one page per daily entry, pairing day i with sun entry i, wires the
     * adapter and tabs, and selects getSelectedPosition. On later data it rebinds the existing
     * pages and jumps to page 0. The sun list must be at least as long as the daily list, and on
     * rebind the daily list at least as long as the page count.
     */
    public  void  populateTabs(){

        if(this.homeBean ==null)return;

         // A no-argument Handler binds to the calling thread's Looper, so this must run on a
         // thread that has one, such as the main thread.
         handler = new Handler();
        updateAirData(homeBean.getHourly());

        //判断是否加载过 如果加载过了，则防止重复加载
        if(fragments.size()>0){

            for (int i = 0; i < fragments.size(); i++) {
                WeatherDailyBean dailyBean = homeBean.getDaily().get(i);
                dailyBean.setCityName(cityName);
                dailyBean.setStreet(street);
                WeatherSunBean sunBean = homeBean.getSun().get(i);
                // Tags each sun bean with its page index.
                sunBean.setCurrentPosition(i);
                WeatherDetailsFragment fragment = (WeatherDetailsFragment) fragments.get(i);
                fragment.bindData(dailyBean, sunBean);
            }

            // Only tab 0 is highlighted here; if the page changes, setCurrentItem selects a new
            // tab and the onVisible listener clears the old tab's highlight.
            setTabHighlight(tabLayout.getTabAt(0), true);
            viewPager.setCurrentItem(0,false); //默认定位第一页

        }else{
            //加载一次
            for (int i = 0; i < homeBean.getDaily().size(); i++) {
                WeatherDailyBean dailyBean = homeBean.getDaily().get(i);
                dailyBean.setCityName(cityName);
                dailyBean.setStreet(street);
                WeatherSunBean sunBean = homeBean.getSun().get(i);
                sunBean.setCurrentPosition(i);
                titles.add("");
                fragments.add(WeatherDetailsFragment.newInstance(dailyBean, sunBean));
            }
            ViewPageFragmentAdapter adapter = new ViewPageFragmentAdapter(getChildFragmentManager(),
                    fragments,titles);
            viewPager.setAdapter(adapter);
            // Pages within five of the current one keep their views, so bindData and the wave
            // calls reach them directly.
            viewPager.setOffscreenPageLimit(5);
            viewPager.setCurrentItem(homeBean.getSelectedPosition(), false);
            // setupWithViewPager recreates the tabs from the adapter, so the custom views can only
            // be attached after it.
            tabLayout.setupWithViewPager(viewPager);
            for (int i = 0; i < tabLayout.getTabCount(); i++) {
                TabLayout.Tab tab = tabLayout.getTabAt(i);
                if (tab != null) {
                    tab.setCustomView(createTabView(homeBean.getDaily().get(i), i));
                }
            }
            // Set by hand because the custom views are attached after selection. On the arguments
            // path, the selection listener from onVisible is not registered yet.
            setTabHighlight(tabLayout.getTabAt(homeBean.getSelectedPosition()), true);

            if(scrollToSelected){
                startWaveAt(homeBean.getSelectedPosition());
            }
        }
    }


    /**
     * A null bean is stored and then ignored by populateTabs.
     */
    public void setHomeBean(WeatherHomeBean homeBean) {
        this.homeBean = homeBean;
        populateTabs();
    }

    /**
     * When shown, restores the status-bar mode and starts the wave of the visible day page; when
     * hidden, stops the wave on every page.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            if (getActivity() != null) {
                StatusBarUtils.setStatusBarDarkMode(getActivity(), false);
            }
        }

        setFragmentsVisible(isVisibleToUser);
    }
}
