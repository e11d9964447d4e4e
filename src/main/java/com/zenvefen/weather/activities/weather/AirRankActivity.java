/*
 * Shows a national air-quality ranking: a header with the best and worst city, a paged
 * RecyclerView of the ranking, and a floating bar for the user's own city. initData reads the city
 * and coordinates from the extras and calls refreshData. That either shows an empty view with a
 * retry button or starts the request, and a successful response goes to bindData. bindData fills
 * the header, puts the current city first and shows the first 20 rows. It attaches a scroll
 * listener that appends 20 more near the bottom and toggles the floating bar after 186 dp of
 * scroll.
 */
package com.zenvefen.weather.activities.weather;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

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
import com.zenvefen.weather.util.LogUtil;
import com.zenvefen.weather.util.NetworkUtil;
import com.zenvefen.weather.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class AirRankActivity extends BaseActivity {

    private TextView topCityName;
    private TextView topCityAqi;
    private TextView badCityName;
    private TextView badCityAqi;
    private RecyclerView rankList;
    private String cityName;
    private String lonLat;
    private AirStationAdapter rankAdapter;
    private View headerView;
    LinearLayout floatingBar;
    TextView floatingRank, floatingCity, floatingProvince, floatingStation, floatingAqi;
    ImageView floatingIcon;
    /**
     * Number of rows from allRanks already copied into the adapter's list; bindData resets it.
     */
    int loadedCount = 0;
    /**
     * Size of allRanks, the upper bound for paging.
     */
    int totalCount = 0;
    /**
     * Set by the scroll listener when a page added at least one row, so loadedCount moves only on
     * real progress.
     */
    boolean appended = false;
    /**
     * The ranking entry flagged as present; the floating bar stays hidden while it is null.
     */
    WeatherAirBean currentCity = null;
    /**
     * Scroll distance in pixels, converted from 186 dp, after which the floating bar appears;
     * onScrolled reports dy in pixels too.
     */
    private float scrollThreshold;

    private RelativeLayout emptyView;
    private Button retryButton;

    @Override
    public int getLayoutId() {
        return R.layout.activity_air_rank;
    }

    @Override
    public void initView() {
        super.initView();
        setTitleBar(false, "全国排行榜", null, null, R.mipmap.back, 0, null);

        headerView = LayoutInflater.from(this).inflate(R.layout.header_air_rank_list, null);
        topCityName = headerView.findViewById(R.id.topCityName);
        topCityAqi = headerView.findViewById(R.id.topCityAqi);
        badCityName = headerView.findViewById(R.id.badCityName);
        badCityAqi = headerView.findViewById(R.id.badCityAqi);
        rankList = findViewById(R.id.rankList);

        floatingBar = findViewById(R.id.floatingBar);
        floatingRank = findViewById(R.id.floatingRank);
        floatingIcon = findViewById(R.id.floatingIcon);
        floatingCity = findViewById(R.id.floatingCity);
        floatingProvince = findViewById(R.id.floatingProvince);
        floatingStation = findViewById(R.id.floatingStation);
        floatingAqi = findViewById(R.id.floatingAqi);

        emptyView = findViewById(R.id.emptyView);
        retryButton = findViewById(R.id.retryButton);

        rankAdapter = new AirStationAdapter();
        // The header holds the best and worst city views filled by bindData, so they scroll with
        // the list.
        rankAdapter.setHeaderView(headerView);
        rankList.setLayoutManager(new LinearLayoutManager(this));
        rankList.setAdapter(rankAdapter);
        rankList.setNestedScrollingEnabled(false);
        scrollThreshold = DisplayUtil.dpToPx(this, 186.0F);

        initRetryClick();
    }

    @Override
    public void initEvent() {
        super.initEvent();
    }

    @Override
    public void initData() {
        super.initData();

        Bundle args = getIntent().getExtras();
        cityName = args.getString("city_name");// 城市名
        lonLat = args.getString("longitude_latitude");// 经纬度

        refreshData(false);
    }

    /*空气质量排行*/
    private void loadData() {
        RequestConfig.Builder builder = new RequestConfig.Builder();
        builder.setUrl(ApiUrls.airRankUrl());
        builder.setResponseClass(WeatherAirDataBean.class);
        builder.setDistrict(cityName);
        builder.setLocation(lonLat);
        RequestConfig config = builder.build();
        // A success callback acts only on a WeatherAirDataBean with error "0". Any other error
        // code shows the server message and the list keeps its previous contents.
        HttpAsyncTaskRequest.onGet(this, config, new HttpCallback() {
            @Override
            public void onError(String msg) {
                ToastUtil.showLongToast(mContext, msg);
            }

            @Override
            public void onSuccess(Object response) {
                if (response instanceof WeatherAirDataBean) {
                    WeatherAirDataBean airDataBean = (WeatherAirDataBean) response;
                    if ("0".equals(airDataBean.getError())) {
                        bindData(airDataBean.getData());
                    } else {
                        ToastUtil.showLongToast(mContext, airDataBean.getMessage());
                    }
                }
            }
        });
    }

    /**
     * isError is false for the first load and true for retry clicks, so the "network error" toast
     * appears only when the user retries while offline.
     */
    private void refreshData(boolean isError) {
        boolean isConnect = NetworkUtil.isNetworkAvailable(this);
        if (isConnect) {
            emptyView.setVisibility(View.GONE);
            rankList.setVisibility(View.VISIBLE);
            loadData();
        } else {
            emptyView.setVisibility(View.VISIBLE);
            rankList.setVisibility(View.GONE);
            if (isError) {
                ToastUtil.showLongToast(this, "网络出错");
            }
        }
    }

    private void bindData(WeatherAirInfoBean infoBean) {
        topCityName.setText(infoBean.getExcellence().getName());
        // The AQI string must parse as a float, or Float.valueOf throws NumberFormatException. The
        // label from getQirRank is appended to the raw value.
        String aqi = infoBean.getExcellence().getAqi() + WeatherAirBean.getQirRank(Float.valueOf(infoBean.getExcellence().getAqi()));
        topCityAqi.setText(aqi);
        badCityName.setText(infoBean.getBad().getName());
        String worstAqi = infoBean.getBad().getAqi() + WeatherAirBean.getQirRank(Float.valueOf(infoBean.getBad().getAqi()));
        badCityAqi.setText(worstAqi);
        final List<WeatherAirBean> allRanks = new ArrayList<>();
        // The loop does not stop at the first match, so if several entries are flagged present the
        // last one becomes currentCity.
        for (int i = 0; i < infoBean.getRank_list().size(); i++) {
            if (infoBean.getRank_list().get(i).isPresent()) {
                LogUtil.debug("ariRank", infoBean.getRank_list().get(i).toString());
                currentCity = infoBean.getRank_list().get(i);
            }
        }
        if (currentCity != null) {
            // The current city goes in front and then the whole list is added, so it appears
            // twice: first, and again at its own rank. Example: 50 ranked cities with one present
            // give an allRanks of 51.
            allRanks.add(currentCity);
            floatingBar.setBackgroundColor(Color.parseColor("#fff1f8ff"));
            floatingIcon.setVisibility(View.VISIBLE);
            floatingRank.setTypeface(Typeface.DEFAULT_BOLD);
            floatingCity.setText(currentCity.getName());
            floatingProvince.setText(currentCity.getProvince());
            floatingRank.setText(currentCity.getRank());
            floatingAqi.setText(currentCity.getAqi());
            WeatherAirBean.setAirStation(floatingStation, currentCity.getAqi());
        }
        allRanks.addAll(infoBean.getRank_list());
        final List<WeatherAirBean> shownRanks = new ArrayList<>();
        loadedCount = 0;
        totalCount = allRanks.size();
        // Caps the first page at 20. With 12 rows, all 12 are shown and loadedCount becomes 12.
        int load = totalCount >= 20 ? 20 : totalCount;
        for (int i = 0; i < load; i++) {
            shownRanks.add(allRanks.get(i));
        }
        rankAdapter.setNewData(shownRanks);
        loadedCount = load;
        // 滑动到接近底部时每次追加 20 条
        rankList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            // Running sum of dy since this listener was attached. Scrolling up subtracts, so the
            // bar hides again when the user returns near the top.
            int scrolled = 0;

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                scrolled += dy;
                updateFloatingBar(rankList.canScrollVertically(-1), scrolled);
                // Loads early, once the last visible position comes within two of the adapter's
                // item count. Example: with 21 items, the next page loads when position 18 or
                // later is visible.
                if (((LinearLayoutManager) rankList.getLayoutManager()).findLastVisibleItemPosition() + 1 >= rankAdapter.getItemCount() - 2) {
                    // Next page end, capped at totalCount. For example, with 51 rows loadedCount
                    // goes 20, 40, 51. After that end stays 51, the loop adds nothing and
                    // loadedCount is unchanged.
                    int nextEnd = loadedCount + 20;
                    int end = Math.min(nextEnd, totalCount);
                    // totalCount equals allRanks.size(), so end never exceeds it. This check
                    // mainly skips an empty list.
                    if (allRanks.size() > 0 && end <= allRanks.size()) {
                        appended = false;
                        for (int i = loadedCount; i < end; i++) {
                            shownRanks.add(allRanks.get(i));
                            appended = true;
                        }
                        if (appended) loadedCount = end;
                        rankAdapter.notifyDataSetChanged();
                    }
                }
            }
        });
    }

    private void initRetryClick() {
        retryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A retry repeats the connectivity check and, when online, the full request.
                refreshData(true);
            }
        });
    }

    private void updateFloatingBar(boolean canScrollToTop, int scrolled) {
        if (currentCity == null) return;
        // Example: on a screen with density 3, 186 dp is 558 px, so the bar shows once the summed
        // scroll reaches 558 px and hides below that.
        if (scrolled >= scrollThreshold) {
            floatingBar.setVisibility(View.VISIBLE);
        } else {
            floatingBar.setVisibility(View.GONE);
        }
    }

}
