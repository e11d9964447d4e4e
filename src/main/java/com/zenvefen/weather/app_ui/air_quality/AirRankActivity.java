/*
 * Shows a nationwide air-quality ranking. initData reads the city name and coordinates from the
 * launching intent, and refreshData either shows the network-error layout or requests the ranking.
 * A successful response flows into showAirRank, which fills the best and worst header, pins the
 * current city's entry and gives the adapter twenty rows at a time. The scroll listener added
 * there pages in further rows and calls updateRankBar to toggle the pinned current-city bar once
 * the list has scrolled past scrollThreshold. loadedCount, totalCount and presentRank are shared
 * between showAirRank, that listener and updateRankBar.
 */
package com.zenvefen.weather.app_ui.air_quality;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenvefen.weather.R;
import com.zenvefen.weather.adapter.AirStationAdapter;
import com.zenvefen.weather.base.BaseActivity;
import com.zenvefen.weather.bean.weather.WeatherAirBean;
import com.zenvefen.weather.bean.weather.WeatherAirDataBean;
import com.zenvefen.weather.bean.weather.WeatherAirInfoBean;
import com.zenvefen.weather.http.ApiUrls;
import com.zenvefen.weather.http.HttpAsyncTaskRequest;
import com.zenvefen.weather.http.HttpCallback;
import com.zenvefen.weather.http.RequestConfig;
import com.zenvefen.weather.util.DisplayUtil;
import com.zenvefen.weather.util.NetworkUtil;
import com.zenvefen.weather.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * @decriptions 空气质量排行榜
 */
public class AirRankActivity extends BaseActivity {
    private RelativeLayout netErrorLayout;
    private Button retryButton;
    private String cityName,longitudeLatitude;
    private View headerView;
    private TextView optimalCityText,optimalAirText,worstCityText,worstAirText;
    TextView rankText,cityText,aqiText,provinceText,airStateText;
    ImageView locationIcon;
    private RecyclerView rankRecyclerView;
    private AirStationAdapter rankAdapter;
    /**
     * Pixel distance, converted from 186dp in initView, that the summed scroll offset must reach
     * before the current-city bar is shown.
     */
    private float scrollThreshold;
    LinearLayout rankLayout;
    int loadedCount=0;//当前已加载城市个数
    int totalCount=0;//总个数
    boolean hasLoadedMore=false;//是否加载了更多
    /**
     * Last rank entry flagged isPresent. While it is null, the pinned bar is never filled or
     * toggled.
     */
    WeatherAirBean presentRank=null;
    @Override
    public int getLayoutId() {
        return R.layout.activity_air_rank;
    }

    @Override
    public void initView() {
        super.initView();
        setTitleBar(false,"全国排行榜",null,null,R.drawable.icon_back_black,0,null);
        headerView= LayoutInflater.from(this).inflate(R.layout.rank_header_view,null);
        optimalCityText=headerView.findViewById(R.id.tv_optimal_city);
        optimalAirText=headerView.findViewById(R.id.tv_optimal_air);
        worstCityText=headerView.findViewById(R.id.tv_worst_city);
        worstAirText=headerView.findViewById(R.id.tv_worst_air);
        rankRecyclerView=findViewById(R.id.rv_air_rank);
        //当前排名
        rankLayout=findViewById(R.id.ll_rank);
        rankText=findViewById(R.id.tv_rank);
        locationIcon=findViewById(R.id.iv_location);
        cityText=findViewById(R.id.tv_city);
        provinceText=findViewById(R.id.tv_province);
        airStateText=findViewById(R.id.tv_air_state);
        aqiText=findViewById(R.id.tv_aqi);
        netErrorLayout = findViewById(R.id.re_net);
        retryButton = findViewById(R.id.bt_retry);
        rankAdapter=new AirStationAdapter();
        rankAdapter.addHeaderView(headerView);
        rankRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        rankRecyclerView.setAdapter(rankAdapter);
        rankRecyclerView.setNestedScrollingEnabled(false);
        scrollThreshold= DisplayUtil.dpToPx(this,186.0F);
        setRetryListener();//重试点击事件
    }

    //重试点击事件
    private void setRetryListener() {
        retryButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v) {
                // Passing true makes refreshData show a toast if the network is still down; the
                // first load passes false and only shows the error layout.
                refreshData(true);
            }
        });
    }

    @Override
    public void initData() {
        super.initData();
        Bundle bundle = getIntent().getExtras();
        // getExtras() must be non-null here, so this page has to be launched with city_name and
        // longitude_latitude extras.
        cityName=bundle.getString("city_name");
        longitudeLatitude=bundle.getString("longitude_latitude");
        refreshData(false);
    }

    private void refreshData(boolean isClick) {
        if (NetworkUtil.isNetworkAvailable(this)) {
            netErrorLayout.setVisibility(View.GONE);
            rankRecyclerView.setVisibility(View.VISIBLE);
            requestAirData();
        } else {
            netErrorLayout.setVisibility(View.VISIBLE);
            rankRecyclerView.setVisibility(View.GONE);
            if(isClick){
                ToastUtil.showShortToast(this, "网络出错");
            }
        }
    }

    //获取数据
    private void requestAirData() {
        HttpAsyncTaskRequest.onGet(this, new RequestConfig.Builder()
                        .setUrl(ApiUrls.airRankUrl())
                        .setResponseClass(WeatherAirDataBean.class)
                        .setDistrict(cityName)
                        .setLocation(longitudeLatitude)
                        .build(),
                new HttpCallback() {
                    @Override
                    public void onSuccess(Object data) {
                        if (data instanceof WeatherAirDataBean) {
                            WeatherAirDataBean weatherDataBean = (WeatherAirDataBean) data;
                            // Only the error code "0" counts as success; any other code shows the
                            // server message, and a response of another class is ignored.
                            if ("0".equals(weatherDataBean.getError())) {
                                showAirRank(weatherDataBean.getData());
                            } else {
                                ToastUtil.showShortToast(mContext, weatherDataBean.getMessage());
                            }
                        }
                    }
                    @Override
                    public void onError(String msg) {
                        ToastUtil.showShortToast(mContext, msg);
                    }
                });
    }

    /**
     * 展示渲染
     */
    private void showAirRank(WeatherAirInfoBean weatherAirInfoBean) {
        optimalCityText.setText(weatherAirInfoBean.getExcellence().getName());
        // The AQI text is shown followed by its grade; the AQI must parse as a float, or
        // Float.valueOf throws NumberFormatException.
        String optimalAir=weatherAirInfoBean.getExcellence().getAqi()+WeatherAirBean.getQirRank(Float.valueOf(weatherAirInfoBean.getExcellence().getAqi()));//最优空气质量等级
        optimalAirText.setText(optimalAir);
        worstCityText.setText(weatherAirInfoBean.getBad().getName());
        String worstAir=weatherAirInfoBean.getBad().getAqi()+WeatherAirBean.getQirRank(Float.valueOf(weatherAirInfoBean.getBad().getAqi()));//最差空气质量等级
        worstAirText.setText(worstAir);
        List<WeatherAirBean>weatherAirBeanList=new ArrayList<>();
        // The loop has no break, so if several entries are flagged present, the last one wins.
        for(int i=0;i<weatherAirInfoBean.getRank_list().size();i++){//获取当前排名数据
            if(weatherAirInfoBean.getRank_list().get(i).isPresent()){
                presentRank=weatherAirInfoBean.getRank_list().get(i);
            }
        }
        if(presentRank!=null){//当前城市排名
            // Putting the present entry first makes it appear at the top and again at its own
            // rank, so with 45 ranks and a present city totalCount becomes 46.
            weatherAirBeanList.add(presentRank);
            rankLayout.setBackgroundColor(Color.parseColor("#fff1f8ff"));
            locationIcon.setVisibility(View.VISIBLE);
            rankText.setTypeface(Typeface.DEFAULT_BOLD);//设置粗体
            cityText.setText(presentRank.getName());
            provinceText.setText(presentRank.getProvince());
            rankText.setText(presentRank.getRank());
            aqiText.setText(presentRank.getAqi());
            WeatherAirBean.setAirStation(airStateText,presentRank.getAqi());
        }
        weatherAirBeanList.addAll(weatherAirInfoBean.getRank_list());
        List<WeatherAirBean>weatherAirBeans=new ArrayList<>();
        loadedCount=0;//初始化
        totalCount=weatherAirBeanList.size();//数据总数
        // The first page holds at most 20 rows: 46 rows gives end 20, and 12 rows gives end 12.
        int end=totalCount>=20?20:totalCount;
        for(int i=0;i<end;i++){
            weatherAirBeans.add(weatherAirBeanList.get(i));
        }
        rankAdapter.setData(weatherAirBeans);
        loadedCount=end;
        //RecyclerView滑动监听，处理滑动效果
        rankRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            // Running sum of vertical deltas since the listener was added, which is the list's
            // scroll offset in pixels passed to updateRankBar.
            int totalDy = 0;
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                totalDy+=dy;
                updateRankBar(rankRecyclerView.canScrollVertically(-1),totalDy);
                //加载更多
                LinearLayoutManager layoutManager= ((LinearLayoutManager) rankRecyclerView.getLayoutManager());
                int lastPosition=layoutManager.findLastVisibleItemPosition();
                //判断是否滑动到了倒数第三条数据 (or past it, as a fling's step may)
                if (lastPosition+1>=rankAdapter.getItemCount()-2){
                    // The next page end is capped at totalCount: with 46 rows and 40 loaded,
                    // currentIndex is 46, and once all 46 are loaded it stays 46, so the loop adds
                    // nothing.
                    int currentIndex=loadedCount+20>totalCount?totalCount:loadedCount+20;//当前需要加载个数
                    if(weatherAirBeanList.size()>0&&currentIndex<=weatherAirBeanList.size()){
                        hasLoadedMore=false;//初始化
                        for(int i=loadedCount;i<currentIndex;i++){
                            weatherAirBeans.add(weatherAirBeanList.get(i));
                            hasLoadedMore=true;
                        }
                        // loadedCount advances only when rows were actually appended, but the
                        // adapter is notified on every trigger, even when nothing was added.
                        if(hasLoadedMore){
                            loadedCount=currentIndex;
                        }
                        rankAdapter.notifyDataSetChanged();
                    }
                }
            }
        });
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    public void initEvent() {
        super.initEvent();
    }

    //更新排行榜显示
    private void updateRankBar(boolean isScroll,int y){
        if(presentRank!=null){
            // The bar is visible only after scrolling at least scrollThreshold pixels down and is
            // hidden again when scrolled back above it.
            if(y>=scrollThreshold){
                rankLayout.setVisibility(View.VISIBLE);
            }else{
                rankLayout.setVisibility(View.GONE);
            }
        }
    }
}
