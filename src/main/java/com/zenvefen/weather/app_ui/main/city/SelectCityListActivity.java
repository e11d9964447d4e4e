/*
 * Lets the user pick a city from a located-city header, a hot-cities header, a server-loaded city
 * list sorted by pinyin, or a search over that list. initView builds the adapters, the two header
 * entries, the sticky section titles and the letter index bar. initData starts location and the
 * city-list request: the location callback replaces the placeholder header and fetches weather for
 * the title bar, and the list response flows through loadCityList into showCityList, which fills
 * the adapter, index bar and decoration. Every tap ends in addCity, which checks the shared
 * CityPagerFragment.cityList limit, stores the city, posts wallpaper events, then opens
 * MainActivity and closes this screen.
 */
package com.zenvefen.weather.app_ui.main.city;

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
import com.zenvefen.weather.adapter2.CommonViewHolder;
import com.zenvefen.weather.adapter2.HeaderFooterAdapter;
import com.zenvefen.weather.adapter2.OnItemClickListener;
import com.zenvefen.weather.fragment.CityPagerFragment;
import com.zenvefen.weather.app_ui.main.home.MainActivity;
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
import com.zenvefen.weather.http.ApiUrls;
import com.zenvefen.weather.http.HttpAsyncTaskRequest;
import com.zenvefen.weather.http.HttpCallback;
import com.zenvefen.weather.http.RequestConfig;
import com.zenvefen.weather.util.TextFormatUtils;
import com.zenvefen.weather.util.DisplayUtil;
import com.zenvefen.weather.util.location.LocationUtli;
import com.zenvefen.weather.util.MmkvPreferences;
import com.zenvefen.weather.util.CharSequenceUtils;
import com.zenvefen.weather.util.SharedInstanceHolder;
import com.zenvefen.weather.util.ToastUtil;
import com.zenvefen.weather.view.index.IndexDecoration;
import com.zenvefen.weather.view.city.widget.IndexBar;


import java.util.ArrayList;
import java.util.List;

public class SelectCityListActivity extends BaseActivity {

    private EditText searchEditText; //搜索框
    private RecyclerView recyclerView; //城市列表
    private RecyclerView searchRecyclerView; //搜索结果
    private LinearLayoutManager layoutManager;
    private TextView sideBarHint; //中间提示
    private IndexBar indexBar; //右面字母索引表
    private List<CityBean> cities; //所有城市
    /**
     * Holds the header beans first and the cities after them, and is the same list handed to the
     * decoration and the index bar, so its order must match the order of rows shown in the list.
     */
    private List<BaseIndexPinyinBean> indexList; //拼接字母后城市
    private HeaderFooterAdapter headerAdapter;
    /**
     * Index 0 is the located-city entry and index 1 the hot-cities entry; later code reaches them
     * by these positions, so the add order in initView matters.
     */
    private List<HeaderBean> headers; //推荐列表
    private ArrayList<CityBean> searchResults; //搜索结果
    private CityAdapter searchAdapter; //搜索adapter
    private CityAdapter cityAdapter; //城市列表adapter
    private FrameLayout cityContainer; //城市容器
    private IndexDecoration itemDecoration; //列表悬浮悬停

    @Override
    public void initView() {
        super.initView();
        setTitleBar(false, null, null, null, R.drawable.icon_back_black, 0, null);
        recyclerView = findViewById(R.id.rv);
        searchEditText = findViewById(R.id.et_search_city);
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        searchRecyclerView = findViewById(R.id.rv_search);
        searchRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        cityContainer = findViewById(R.id.fl_city);
        indexList = new ArrayList<>();
        //add headers
        headers = new ArrayList<>();
        searchResults = new ArrayList<>();
        ArrayList<String> locatedCities = new ArrayList<>();
        // Placeholder shown until the location callback replaces it; addCity ignores taps on this
        // exact text, and on the failure text that may replace it.
        locatedCities.add("定位中"); //先显示出来
        HeaderBean headerBean = new HeaderBean(locatedCities, "定位城市", "定");
        headers.add(headerBean);
        ArrayList<String> hotCities = new ArrayList<>();
        HeaderBean hotHeaderBean = new HeaderBean(hotCities, "热门城市", "热");
        headers.add(hotHeaderBean);
        // Headers go in before any city so that, once showCityList appends the cities, the index
        // entries line up with the header rows at the top of the list.
        indexList.addAll(headers);
        //添加数据
        cityAdapter = new CityAdapter(this,
                R.layout.item_selected_city, cities);
        searchAdapter = new CityAdapter(this, R.layout.item_selected_city, searchResults);
        searchRecyclerView.setAdapter(searchAdapter);
        // The wrapping adapter shows the two header beans above the city rows; bindHeaderFooter
        // receives the bean registered for a header as its last argument.
        headerAdapter = new HeaderFooterAdapter(cityAdapter) {
            @Override
            protected void bindHeaderFooter(CommonViewHolder holder, int position, int viewType, Object o) {
                // Only the header layout is handled: each bind builds a fresh 3-column grid of the
                // bean's current city names, so a refresh after the bean's list changes shows the
                // new names.
                if (viewType == R.layout.item_selected_city_header) {
                    final HeaderBean bean = (HeaderBean) o;
                    final RecyclerView rvCity = holder.findView(R.id.rvCity);
                    BaseListAdapter headerCityAdapter = new BaseListAdapter<String>(SelectCityListActivity.this.mContext,
                            R.layout.item_selected_city_header_item, bean.getCityList()) {

                        @Override
                        public void convert(CommonViewHolder holder, final String item) {
                            holder.setText(R.id.tvName, item);
                            holder.getItemView().setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Header names take the same path as list and search taps, so
                                    // the placeholder and failure texts are filtered there.
                                    addCity(item);//添加城市
                                }
                            });
                        }
                    };
                    rvCity.setAdapter(headerCityAdapter);
                    GridLayoutManager gridLayoutManager = new GridLayoutManager(SelectCityListActivity.this.mContext, 3);
                    rvCity.setLayoutManager(gridLayoutManager);

                }
            }
        };
        // Binds header bean 0 (located) and bean 1 (hot) to the header slots; the beans are the
        // objects later mutated by the location callback and showCityList.
        headerAdapter.setHeader(1, R.layout.item_selected_city_header, headers.get(0));
        headerAdapter.setHeader(2, R.layout.item_selected_city_header, headers.get(1));
        recyclerView.setAdapter(headerAdapter);
        itemDecoration = new IndexDecoration(this, indexList)
                .setTitleHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, getResources().getDisplayMetrics())).setTitleBackgroundColor(0xFFefefef)
                .setTitleTextSize((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 13, getResources().getDisplayMetrics()))
                .setTitleTextColor(mContext.getResources().getColor(R.color.c999999)).setHeaderViewCount(headerAdapter.getHeaderCount() - headers.size());
        recyclerView.addItemDecoration(itemDecoration);
        sideBarHint = findViewById(R.id.tvSideBarHint);//IndexBar
        indexBar = findViewById(R.id.indexBar);//IndexBar
        indexBar.setOverlayTextView(sideBarHint).setNeedRealIndex(true).setLayoutManager(layoutManager).setHeaderViewCount(headerAdapter.getHeaderCount() - headers.size());
    }

    @Override
    public void initData() {
        super.initData();
        //定位城市
        new LocationUtli().initLocation(this, new LocationUtli.LocationListener() {
            @Override
            public void onReceiveLocation(String cityName, String street, String longitudeLatitude) {
                // An empty name is replaced by the failure text, which addCity ignores, so the
                // header still shows something but cannot be picked.
                if (CharSequenceUtils.isEmpty(cityName)) {
                    cityName = "定位失败";
                }
                // The list inside the bound bean is changed in place rather than swapped, so
                // notifyDataSetChanged makes the header rebuild its grid from it.
                HeaderBean headerBean = headers.get(0);
                headerBean.getCityList().clear();
                headerBean.getCityList().add(cityName);
                headerAdapter.notifyDataSetChanged();
                // Weather is requested with whatever name ended up in the header, including the
                // failure text.
                loadWeather(cityName, longitudeLatitude, street);
            }
        });
        //加载城市列表
        loadCityList();
    }

    @Override
    public void initEvent() {
        super.initEvent();
        searchAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(ViewGroup parent, View view, Object o, int position) {
                // Uses the clicked position to index searchResults, the same list last passed to
                // the search adapter.
                addCity(searchResults.get(position).getName());
            }

            @Override
            public boolean onItemLongClick(ViewGroup parent, View view, Object o, int position) {
                return false;
            }
        });
        cityAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(ViewGroup parent, View view, Object o, int position) {
                // The clicked position is used directly as an index into cities.
                addCity(cities.get(position).getName());
            }

            @Override
            public boolean onItemLongClick(ViewGroup parent, View view, Object o, int position) {
                return false;
            }
        });
        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Until the city list has loaded there is nothing to filter, so typing leaves the
                // views as they are.
                if (TextFormatUtils.isListEmpty(cities)) {
                    return;
                }
                //搜索
                String searchKey = s.toString();
                // Clearing the box brings back the full list with headers and hides the search
                // results.
                if (TextUtils.isEmpty(searchKey)) {
                    cityContainer.setVisibility(View.VISIBLE);
                    searchRecyclerView.setVisibility(View.GONE);
                    searchResults.clear();
                } else {
                    cityContainer.setVisibility(View.GONE);
                    searchRecyclerView.setVisibility(View.VISIBLE);
                    searchResults.clear();
                    for (CityBean cityBean : cities) {
                        // Plain substring match that is case-sensitive; every keystroke rescans
                        // all cities and rebuilds the results from scratch.
                        if (cityBean.getName().contains(searchKey)) {
                            searchResults.add(cityBean);
                        }
                    }
                }
                searchAdapter.setData(searchResults);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    private void addCity(String cityName) {
        // The limit is checked against the shared list held by CityPagerFragment, so six entries
        // already there block any further city, even one already added.
        if (CityPagerFragment.cityList.size() >= 6) {
            ToastUtil.showShortToast(mContext, "最多添加6个城市");
            return;
        }
        // The placeholder and failure texts shown in the located-city header are not real cities.
        if ("定位中".equals(cityName) || "定位失败".equals(cityName)) {
            return;
        }
        final String finalCityName = cityName;
        // The work is posted to a Handler created on this thread, so it runs from the message
        // queue after the current click callback has returned.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                //切换背景
                WallpaperEvent eventBus = new WallpaperEvent();
                // A type 1001 wallpaper event is sent before anything is stored; a type 1000 event
                // with the list position follows once saving is done.
                eventBus.setType(1001);
                SharedInstanceHolder.getInstance().post(eventBus);
                DisplayUtil.hideSoftKeyboard(SelectCityListActivity.this, searchEditText);
                // The record found by name is reused and overwritten with the chosen name and a
                // visible flag before it is stored.
                CityManage entity = CityRepository.getInstance(mContext).findCityByName(finalCityName); //查询城市
                entity.setCityName(finalCityName);
                entity.setShow("1");
                List<CityManage> tempList = CityRepository.getInstance(mContext).getAllCities();
                //按添加顺序排列
                if (!TextFormatUtils.isListEmpty(tempList)) {
                    entity.setCurrentPosition("" + tempList.size());
                }

                // An update is done only when exactly one record has this name; a count of 0, or
                // any other count, leads to a save.
                int check = CityRepository.getInstance(mContext).countCityByName(finalCityName); //查询城市
                //已经存在的话更新一遍
                if (check == 1) {
                    CityRepository.getInstance(mContext).updateCity(entity);
                } else {
                    CityRepository.getInstance(mContext).saveCity(entity);
                }
                boolean addCityToList = true;
                WallpaperEvent event = new WallpaperEvent();
                // The index is read after saving, so it points at the last stored city: going from
                // 3 records to 4 gives position 3.
                event.setPosition(CityRepository.getInstance(mContext).getAllCities().size() - 1);

                // A city equal to the name saved under "city_name" is not appended to the shared
                // list, and neither is a name already in it; setAddCity(true) is set only when an
                // entry is actually appended.
                if (!finalCityName.equals(MmkvPreferences.getString(mContext, "city_name"))) {
                    for (int i = 0; i < CityPagerFragment.cityList.size(); i++) {
                        CityManage cityManage = CityPagerFragment.cityList.get(i);
                        if (finalCityName.equals(cityManage.getCityName())) {
                            addCityToList = false;
                        }
                    }
                    if (addCityToList) {
                        CityPagerFragment.cityList.add(entity);
                        event.setAddCity(true);
                    }
                }
                event.setType(1000);
                SharedInstanceHolder.getInstance().post(event);
                // Opens MainActivity with the chosen name and finishes this screen, so going back
                // does not return here.
                Intent intent = new Intent(mContext, MainActivity.class);
                intent.putExtra("city_name", finalCityName);
                startActivity(intent);
                finish();
            }
        });
    }

    /**
     * Requests home weather and, on success, shows street, condition text and temperature with its
     * symbol on the right of the title bar.
     */
    private void loadWeather(String city, String location, final String street) {
        RequestConfig httpParams = new RequestConfig.Builder()
                .setUrl(ApiUrls.weatherLiveUrl())
                .setResponseClass(WeatherHomeDataBean.class)
                .setDistrict(city)
                .setLocation(location)
                .build();
        HttpAsyncTaskRequest.onGet(mContext, httpParams, new HttpCallback() {
            @Override
            public void onSuccess(Object object) {
                if (object instanceof WeatherHomeDataBean) {
                    WeatherHomeDataBean bean = (WeatherHomeDataBean) object;
                    // An error code of "0" means success; any other code shows the server's
                    // message instead of updating the title bar.
                    if ("0".equals(bean.getError())) {
                        WeatherNowBean weatherNowBean = bean.getData().getNow();
                        // The right-hand text is the street, one space, then condition text,
                        // temperature and symbol with no spaces between them.
                        setRightBackground(street + " " + weatherNowBean.getText() +
                                weatherNowBean.getTemperature() + WeatherNowBean.getTemperatureSymbol(),0);
                    } else {
                        ToastUtil.showLongToast(mContext, bean.getMessage());
                    }
                }
            }

            @Override
            public void onError(String msg) {
                ToastUtil.showLongToast(mContext, msg);
            }
        });
    }

    private void loadCityList() {
        RequestConfig httpParams = new RequestConfig.Builder()
                .setUrl(ApiUrls.cityListUrl())
                .setResponseClass(CityDataBean.class).build();
        HttpAsyncTaskRequest.onGet(mContext, httpParams, new HttpCallback() {
            @Override
            public void onSuccess(Object object) {
                // Responses of any other type are ignored without a message.
                if (object instanceof CityDataBean) {
                    CityDataBean bean = (CityDataBean) object;
                    if ("0".equals(bean.getError())) {
                        showCityList(bean);
                    } else {
                        ToastUtil.showLongToast(mContext, bean.getMessage());
                    }
                }
            }

            @Override
            public void onError(String msg) {
                ToastUtil.showLongToast(mContext, msg);
            }
        });
    }

    private void showCityList(CityDataBean object) {
        // A new list is made on each load and sorted by pinyin through the index bar's helper
        // before it reaches the adapter and indexList, so rows, section titles and letters share
        // one order.
        cities = new ArrayList<>();
        cities.addAll(object.getData());
        // 设置数据
        indexBar.getDataHelper().sortByPinyin(cities);
        cityAdapter.setData(cities);
        headerAdapter.notifyDataSetChanged();
        // Cities are appended after the two header beans already in indexList.
        indexList.addAll(cities);
        //热门城市
        HeaderBean headerBean = headers.get(1);
        List<String> list = new ArrayList<>();
        list.add("北京市");
        list.add("深圳市");
        list.add("上海市");
        list.add("西安市");
        list.add("广州市");
        list.add("长沙市");
        list.add("东莞市");
        list.add("成都市");
        list.add("武汉市");
        headerBean.setCityList(list);
        // Refreshes two items starting at position 1 so the rebuilt header grids pick up the new
        // lists.
        headerAdapter.notifyItemRangeChanged(1, 2);
        //刷新
        indexBar.setSourceData(indexList).invalidate();
        itemDecoration.setData(indexList);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_select_city;
    }
}
