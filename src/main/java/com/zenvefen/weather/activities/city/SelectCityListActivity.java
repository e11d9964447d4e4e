/*
 * Lets the user pick a city from a server-fetched list shown under two header sections (located
 * city, hot cities), with a pinyin index bar and a search box that filters by substring. initView
 * builds the lists, adapters, index decoration and index bar that initData, initEvent and the HTTP
 * callbacks later fill and use. initData puts the saved located city in the first header, requests
 * its live weather and requests the city list, which populateCities sorts and spreads into the
 * adapter, hot-city header, index bar and decoration. Every pick, from list, search or header
 * grid, goes through addCityToManage, which stores the city, updates CityPagerFragment.cityList,
 * posts WallpaperEvents on SharedInstanceHolder and starts MainActivity.
 */
package com.zenvefen.weather.activities.city;

import android.content.Intent;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenvefen.weather.R;
import com.zenvefen.weather.adapter2.BaseListAdapter;
import com.zenvefen.weather.adapter2.CityAdapter;
import com.zenvefen.weather.adapter2.HeaderFooterAdapter;
import com.zenvefen.weather.adapter2.OnItemClickListener;
import com.zenvefen.weather.adapter2.CommonViewHolder;
import com.zenvefen.weather.activities.MainActivity;
import com.zenvefen.weather.base.BaseActivity;
import com.zenvefen.weather.bean.BaseIndexPinyinBean;
import com.zenvefen.weather.bean.CityBean;
import com.zenvefen.weather.bean.CityDataBean;
import com.zenvefen.weather.bean.CityManage;
import com.zenvefen.weather.bean.Event.WallpaperEvent;
import com.zenvefen.weather.bean.HeaderBean;
import com.zenvefen.weather.bean.weather.WeatherHomeDataBean;
import com.zenvefen.weather.bean.weather.WeatherNowBean;
import com.zenvefen.weather.db.CityRepository;
import com.zenvefen.weather.fragment.CityPagerFragment;
import com.zenvefen.weather.http.ApiUrls;
import com.zenvefen.weather.http.HttpAsyncTaskRequest;
import com.zenvefen.weather.http.HttpCallback;
import com.zenvefen.weather.http.RequestConfig;
import com.zenvefen.weather.util.DisplayUtil;
import com.zenvefen.weather.util.MmkvPreferences;
import com.zenvefen.weather.util.SharedInstanceHolder;
import com.zenvefen.weather.util.TextFormatUtils;
import com.zenvefen.weather.util.ToastUtil;
import com.zenvefen.weather.view.city.widget.IndexBar;
import com.zenvefen.weather.view.index.IndexDecoration;

import java.util.ArrayList;
import java.util.List;

public class SelectCityListActivity extends BaseActivity {

    private RecyclerView cityRecyclerView;
    private LinearLayoutManager layoutManager;
    /**
     * Stays null until populateCities runs, so cityAdapter is created with null and the search
     * watcher does nothing before the list arrives.
     */
    private List<CityBean> allCities;
    private HeaderFooterAdapter sectionAdapter;
    private CityAdapter cityAdapter;
    private EditText searchEdit;
    private RecyclerView searchResultView;
    private FrameLayout emptyLayout;
    private CityAdapter searchAdapter;
    private ArrayList<CityBean> searchResults;
    /**
     * Holds the two HeaderBeans first and the sorted cities after them; the same list feeds both
     * the index bar and the title decoration.
     */
    private List<BaseIndexPinyinBean> indexList;
    private IndexDecoration indexDecoration;
    private IndexBar indexBar;
    private TextView overlayText;
    /**
     * Index 0 is the located-city header and index 1 the hot-city header; initData and
     * populateCities rely on that order.
     */
    private List<HeaderBean> headerList;

    /**
     * Refuses when the shared list already holds 6 or more cities, and ignores "定位中" and "无", the
     * placeholder entries initView and initData put in the location header.
     */
    private void addCityToManage(final String cityName){
        List<CityManage> cityManages = CityPagerFragment.cityList;
        if (cityManages != null && cityManages.size() >= 6) {
            ToastUtil.showSystemToast(mContext,"最多添加6个城市");
            return;
        }
        if ("定位中".equals(cityName)) {
            return;
        }
        if ("无".equals(cityName)) {
            return;
        }
        // The work is posted to a Handler, so it runs on a later pass of this thread's message
        // loop, after the click handler has returned.
        new Handler().post(() -> {
            WallpaperEvent wallpaperEvent = new WallpaperEvent();
            wallpaperEvent.setType(1001);
            SharedInstanceHolder.getInstance().post(wallpaperEvent);
            DisplayUtil.hideSoftKeyboard(SelectCityListActivity.this, searchEdit);
            CityManage cityManage = CityRepository.getInstance(SelectCityListActivity.this).findCityByName(cityName);
            cityManage.setCityName(cityName);
            cityManage.setShow("1");
            List<CityManage> allCities = CityRepository.getInstance(SelectCityListActivity.this).getAllCities();
            if (!TextFormatUtils.isListEmpty(allCities)) {
                // currentPosition becomes the count of stored cities, e.g. 3 stored gives "3".
                // When none are stored the value is left as fetched.
                cityManage.setCurrentPosition("" + allCities.size());
            }
            // Exactly one stored record with this name means the record is updated; any other
            // count saves it as a new record.
            if (CityRepository.getInstance(SelectCityListActivity.this).countCityByName(cityName) == 1) {
                CityRepository.getInstance(SelectCityListActivity.this).updateCity(cityManage);
            } else {
                CityRepository.getInstance(SelectCityListActivity.this).saveCity(cityManage);
            }

            WallpaperEvent addedEvent = new WallpaperEvent();
            // The position sent is the index of the last stored city, read after the save above.
            addedEvent.setPosition(CityRepository.getInstance(SelectCityListActivity.this).getAllCities().size() - 1);
            // The located city (saved under "city_name") is never appended to the pager list, and
            // a name already in the list is not added again; addCity is flagged true only when an
            // append happens.
            if (!cityName.equals(MmkvPreferences.getString(mContext, "city_name"))) {
                if(CityPagerFragment.cityList != null){
                    boolean addToList = true;
                    for (int i = 0; i < CityPagerFragment.cityList.size(); i++) {
                        if (cityName.equals(CityPagerFragment.cityList.get(i).getCityName())) {
                            addToList = false;
                        }
                    }
                    if (addToList) {
                        CityPagerFragment.cityList.add(cityManage);
                        addedEvent.setAddCity(true);
                    }
                }
            }

            addedEvent.setCityName(cityName);
            addedEvent.setType(1000);
            SharedInstanceHolder.getInstance().post(addedEvent);
            // MainActivity is started with the chosen name in the "city_name" extra even when the
            // city was not appended.
            Intent intent = new Intent(mContext, MainActivity.class);
            intent.putExtra("city_name", cityName);
            SelectCityListActivity.this.startActivity(intent);
        });
    }

    /**
     * Fetches the full city list. An error field of "0" counts as success and the list goes to
     * populateCities; any other value shows the server message.
     */
    private void loadCityList() {
        RequestConfig config = new RequestConfig.Builder().setUrl(ApiUrls.cityListUrl()).setResponseClass(CityDataBean.class).build();
        HttpAsyncTaskRequest.onGet(mContext, config, new HttpCallback() {
            @Override
            public void onError(String message) {
                ToastUtil.showLongToast(SelectCityListActivity.this.mContext, message);
            }

            @Override
            public void onSuccess(Object data) {
                if (data instanceof CityDataBean) {
                    final CityDataBean cityData = (CityDataBean) data;
                    if ("0".equals(cityData.getError())) {
                        populateCities(cityData);
                    } else {
                        ToastUtil.showLongToast(mContext, cityData.getMessage());
                    }
                }
            }
        });
    }

    /**
     * Fetches live weather for the saved city and location. On success it builds street, a space,
     * the weather text, the temperature and the symbol, e.g. street "S", text "晴", 25 gives "S
     * 晴25" plus the symbol, and passes it to setRightBackground.
     */
    private void loadCurrentWeather(String cityName, String location, final String street) {
        RequestConfig config = new RequestConfig.Builder().setUrl(ApiUrls.weatherLiveUrl()).setResponseClass(WeatherHomeDataBean.class).setDistrict(cityName).setLocation(location).build();
        HttpAsyncTaskRequest.onGet(mContext, config, new HttpCallback() {
            @Override
            public void onError(String message) {
                ToastUtil.showLongToast(SelectCityListActivity.this.mContext, message);
            }

            @Override
            public void onSuccess(Object data) {
                if (data instanceof WeatherHomeDataBean) {
                    final WeatherHomeDataBean cityData = (WeatherHomeDataBean) data;
                    if ("0".equals(cityData.getError())) {
                        WeatherNowBean now = cityData.getData().getNow();
                        String info = street + " " +  now.getText()
                                + now.getTemperature() + WeatherNowBean.getTemperatureSymbol();
                        setRightBackground(info, 0);
                    } else {
                        ToastUtil.showLongToast(mContext, cityData.getMessage());
                    }
                }
            }
        });
    }

    private void populateCities(CityDataBean cityData) {
        allCities = new ArrayList<>();
        allCities.addAll(cityData.getData());
        // Sorted in place by the index bar's helper before the adapter and the index list get it,
        // so rows, section titles and index letters share one order.
        indexBar.getDataHelper().sortByPinyin(allCities);
        cityAdapter.setData(allCities);
        sectionAdapter.notifyDataSetChanged();
        // Appended after the two header beans already in the list, so header index entries stay in
        // front of every city letter.
        indexList.addAll(allCities);
        HeaderBean headerBean = headerList.get(1);
        List<String> hotCities = new ArrayList<>();
        hotCities.add("北京市");
        hotCities.add("深圳市");
        hotCities.add("上海市");
        hotCities.add("西安市");
        hotCities.add("广州市");
        hotCities.add("长沙市");
        hotCities.add("东莞市");
        hotCities.add("成都市");
        hotCities.add("武汉市");
        headerBean.setCityList(hotCities);
        // Refreshes the two adapter positions starting at 1, so the hot-city list just set on the
        // header bean is drawn.
        sectionAdapter.notifyItemRangeChanged(1, 2);
        indexBar.setSourceData(indexList).invalidate();
        indexDecoration.setData(indexList);
    }

    @Override
    public void initData() {
        super.initData();
        HeaderBean locationHeaderBean = headerList.get(0);
        // Removes the "定位中" placeholder that initView put in the location header, then adds either
        // the saved city or "无".
        locationHeaderBean.getCityList().clear();
        String mCityName = MmkvPreferences.getString(this, "city_name");
        if (TextUtils.isEmpty(mCityName)) {
            locationHeaderBean.getCityList().add("无");
            ToastUtil.showShortToast(this, getString(2131689529));
        } else {
            locationHeaderBean.getCityList().add(mCityName);

            String street = MmkvPreferences.getString(this, "Street");
            String location = MmkvPreferences.getString(this, "longitude_latitude");
            // Redraws the header with the saved name right away instead of waiting for the weather
            // reply.
            sectionAdapter.notifyDataSetChanged();
            loadCurrentWeather(mCityName, location, street);
        }
        // The city list is requested whether or not a saved city exists.
        loadCityList();
    }

    @Override
    public void initEvent() {
        super.initEvent();
        searchAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(ViewGroup parent, View itemView, Object item, int position) {
                // The position indexes searchResults, the same list searchAdapter was built with
                // and is refreshed from.
                addCityToManage(searchResults.get(position).getName());
            }

            @Override
            public boolean onItemLongClick(ViewGroup parent, View itemView, Object item, int position) {
                return false;
            }
        });
        cityAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(ViewGroup parent, View itemView, Object item, int position) {
                // Looks up the tapped city in allCities by the position the adapter reports.
                addCityToManage(allCities.get(position).getName());
            }

            @Override
            public boolean onItemLongClick(ViewGroup parent, View itemView, Object item, int position) {
                return false;
            }
        });
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Filtering waits until the city list has loaded. An empty query shows the empty
                // layout and hides the results; any other text keeps cities whose name contains
                // it, e.g. "安" matches "西安市".
                if (!TextFormatUtils.isListEmpty(allCities)) {
                    String search = s.toString().toString();
                    if (TextUtils.isEmpty(search)) {
                        emptyLayout.setVisibility(View.VISIBLE);
                        searchResultView.setVisibility(View.GONE);
                        searchResults.clear();
                    } else {
                        emptyLayout.setVisibility(View.GONE);
                        searchResultView.setVisibility(View.VISIBLE);
                        searchResults.clear();
                        for (CityBean cityBean : allCities) {

                            if (cityBean.getName().contains(search)) {
                                searchResults.add(cityBean);
                            }
                        }
                    }
                    // The same searchResults instance is passed each time, after it has been
                    // cleared and refilled.
                    searchAdapter.setData(searchResults);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    public void initView() {
        super.initView();
        setTitleBar(false, null, null, null, 2131230914, 0, null);
        // Registers on the shared event bus; onDestroy unregisters it.
        SharedInstanceHolder.getInstance().register(this);
        cityRecyclerView = findViewById(R.id.recycler_view_all_city);
        searchEdit = findViewById(R.id.search_city);
        layoutManager = new LinearLayoutManager(this);
        cityRecyclerView.setLayoutManager(layoutManager);
        searchResultView = findViewById(R.id.search_result_list);
        LinearLayoutManager searchLayoutManager = new LinearLayoutManager(this);
        searchResultView.setLayoutManager(searchLayoutManager);
        emptyLayout = findViewById(R.id.city_select_empty);
        indexList = new ArrayList<>();
        headerList = new ArrayList<>();
        searchResults = new ArrayList<>();
        // The location header starts with the "定位中" placeholder and the hot-city header starts
        // empty; populateCities fills it later.
        List<String> locationCities = new ArrayList<>();
        locationCities.add("定位中");
        headerList.add(new HeaderBean(locationCities, "定位城市", "定"));
        List<String> hotCities = new ArrayList<>();
        headerList.add(new HeaderBean(hotCities, "热门城市", "热"));
        // Headers are added to the index list first, so their index letters "定" and "热" come
        // before the cities' letters.
        indexList.addAll(headerList);
        cityAdapter = new CityAdapter(this, 2131492960, allCities);
        searchAdapter = new CityAdapter(this, 2131492960, searchResults);
        searchResultView.setAdapter(searchAdapter);
        // For the header view type, each header binds a nested three-column grid of its city
        // names, and tapping a name goes through addCityToManage like any other pick.
        sectionAdapter = new HeaderFooterAdapter(cityAdapter) {
            @Override
            protected void bindHeaderFooter(CommonViewHolder holder, int position, int viewType, Object data) {
                if (viewType == 2131492961) {
                    HeaderBean bean = (HeaderBean) data;
                    RecyclerView hotCties = holder.findView(R.id.rv_hot_cities);
                    hotCties.setAdapter(new BaseListAdapter<String>(SelectCityListActivity.this.mContext, 2131492962, bean.getCityList()) {
                        @Override
                        public void convert(CommonViewHolder holder, String t) {
                            holder.setText(R.id.tv_textView, t);
                            holder.getItemView().setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    addCityToManage(t);
                                }
                            });
                        }
                    });
                    hotCties.setLayoutManager(new GridLayoutManager(SelectCityListActivity.this.mContext, 3));
                }
            }
        };
        // The two header beans are registered under keys 1 and 2, matching the range that
        // populateCities refreshes.
        sectionAdapter.setHeader(1, 2131492961, headerList.get(0));
        sectionAdapter.setHeader(2, 2131492961, headerList.get(1));
        cityRecyclerView.setAdapter(sectionAdapter);
        indexDecoration = new IndexDecoration(this, indexList);
        // Title height is 40 dp and title text is 13 sp, converted to pixels with the display
        // metrics. The header offset is the adapter's header count minus the header beans, which
        // already sit in the index list.
        indexDecoration.setTitleHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, getResources().getDisplayMetrics()))
                .setTitleBackgroundColor(0xFFEFEFEF).setTitleTextSize((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 13, getResources().getDisplayMetrics()))
                .setTitleTextColor(mContext.getResources().getColor(2131099716)).setHeaderViewCount(sectionAdapter.getHeaderCount() - headerList.size());
        cityRecyclerView.addItemDecoration(indexDecoration);
        overlayText = findViewById(R.id.tv_text_overlay);
        indexBar = findViewById(R.id.index_bar);
        // The index bar shares the main list's layout manager and uses the same header offset as
        // the decoration, so tapping a letter scrolls to its section.
        indexBar.setOverlayTextView(overlayText).setNeedRealIndex(true).setLayoutManager(layoutManager).setHeaderViewCount(sectionAdapter.getHeaderCount() - headerList.size());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the register call in initView.
        SharedInstanceHolder.getInstance().unregister(this);
    }

    @Override
    public int getLayoutId() {
        return 2131492904;
    }
}
