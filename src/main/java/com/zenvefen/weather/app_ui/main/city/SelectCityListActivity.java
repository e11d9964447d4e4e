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
import com.zenvefen.weather.adapter.base.CommonAdapter;
import com.zenvefen.weather.adapter.base.HeaderWrapperAdapter;
import com.zenvefen.weather.adapter.base.OnItemClickListener;
import com.zenvefen.weather.adapter.base.SingleTypeAdapter;
import com.zenvefen.weather.adapter.base.ViewHolder;
import com.zenvefen.weather.app_ui.main.home.HomeCityList;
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
import com.zenvefen.weather.db.CityManageDao;
import com.zenvefen.weather.http.ApiUrls;
import com.zenvefen.weather.http.HttpClient;
import com.zenvefen.weather.http.HttpRequest;
import com.zenvefen.weather.http.ResponseCallback;
import com.zenvefen.weather.util.CollectionUtil;
import com.zenvefen.weather.util.KeyboardUtil;
import com.zenvefen.weather.util.location.LocationUtli;
import com.zenvefen.weather.util.PreferenceUtil;
import com.zenvefen.weather.util.StringUtil;
import com.zenvefen.weather.util.ToastUtils;
import com.zenvefen.weather.view.city.SuspensionItemDecoration;
import com.zenvefen.weather.view.city.widget.IndexBar;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * Screen for choosing a city: an indexed, sorted city list with two header grids (located city and
 * hot cities) and a name search that swaps the list for a result list.
 */
public class SelectCityListActivity extends BaseActivity {

    private EditText searchEditText; //搜索框
    private RecyclerView recyclerView; //城市列表
    private RecyclerView searchRecyclerView; //搜索结果
    private LinearLayoutManager layoutManager;
    private TextView sideBarHint; //中间提示
    private IndexBar indexBar; //右面字母索引表
    private List<CityBean> cities; //所有城市
    private List<BaseIndexPinyinBean> indexList; //拼接字母后城市
    private HeaderWrapperAdapter headerAdapter;
    private List<HeaderBean> headers; //推荐列表
    private ArrayList<CityBean> searchResults; //搜索结果
    private CommonAdapter searchAdapter; //搜索adapter
    private CommonAdapter cityAdapter; //城市列表adapter
    private FrameLayout cityContainer; //城市容器
    private SuspensionItemDecoration itemDecoration; //列表悬浮悬停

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
        ArrayList<String> mockRList1 = new ArrayList<>();
        // Placeholder shown until the location callback replaces it; addCity ignores taps on this
        // exact text.
        mockRList1.add("定位中"); //先显示出来
        HeaderBean headerBean = new HeaderBean(mockRList1, "定位城市", "定");
        headers.add(headerBean);
        ArrayList<String> mockRList2 = new ArrayList<>();
        HeaderBean headerBean2 = new HeaderBean(mockRList2, "热门城市", "热");
        headers.add(headerBean2);
        // The two HeaderBeans go into indexList first, so the index bar and floating titles show
        // "定" and "热" ahead of the city letters; cities are appended after them in showCityList.
        indexList.addAll(headers);
        //添加数据
        cityAdapter = new CommonAdapter(this,
                R.layout.item_selected_city, cities);
        searchAdapter = new CommonAdapter(this, R.layout.item_selected_city, searchResults);
        searchRecyclerView.setAdapter(searchAdapter);
        headerAdapter = new HeaderWrapperAdapter(cityAdapter) {
            @Override
            protected void onBindHeaderHolder(ViewHolder holder, int position, int viewType, Object o) {
                if (viewType == R.layout.item_selected_city_header) {
                    final HeaderBean bean = (HeaderBean) o;
                    final RecyclerView rvCity = (RecyclerView) holder.getView(R.id.rvCity);
                    // A new grid adapter is built on every bind and reads bean.getCityList() at
                    // that moment, so a list swapped in later shows up after a notify.
                    SingleTypeAdapter headerCityAdapter = new SingleTypeAdapter<String>(SelectCityListActivity.this.mContext,
                            R.layout.item_selected_city_header_item, bean.getCityList()) {

                        @Override
                        public void convert(ViewHolder holder, final String item) {
                            holder.setText(R.id.tvName, item);
                            holder.getConvertView().setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    addCity(item);//添加城市
                                }
                            });
                        }
                    };
                    rvCity.setAdapter(headerCityAdapter);
                    // Header cities are laid out three per row.
                    GridLayoutManager gridLayoutManager = new GridLayoutManager(SelectCityListActivity.this.mContext, 3);
                    rvCity.setLayoutManager(gridLayoutManager);

                }
            }
        };
        headerAdapter.setHeaderView(1, R.layout.item_selected_city_header, headers.get(0));
        headerAdapter.setHeaderView(2, R.layout.item_selected_city_header, headers.get(1));
        recyclerView.setAdapter(headerAdapter);
        itemDecoration = new SuspensionItemDecoration(this, indexList)
                .setTitleHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, getResources().getDisplayMetrics())).setColorTitleBg(0xFFefefef)
                .setTitleFontSize((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 13, getResources().getDisplayMetrics()))
                .setColorTitleFont(mContext.getResources().getColor(R.color.c999999)).setHeaderViewCount(headerAdapter.getHeaderViewCount() - headers.size());
        recyclerView.addItemDecoration(itemDecoration);
        sideBarHint = findViewById(R.id.tvSideBarHint);//IndexBar
        indexBar = findViewById(R.id.indexBar);//IndexBar
        // Uses the same offset as the item decoration so index-bar jumps and floating titles line
        // up with the same adapter positions.
        indexBar.setPressedShowTextView(sideBarHint).setNeedRealIndex(true).setLayoutManager(layoutManager).setHeaderViewCount(headerAdapter.getHeaderViewCount() - headers.size());
    }

    @Override
    public void initData() {
        super.initData();
        //定位城市
        new LocationUtli().initLocation(this, new LocationUtli.LocationListener() {
            @Override
            public void onReceiveLocation(String cityName, String lon, String lat) {
                if (StringUtil.isEmpty(cityName)) {
                    // An empty location result is replaced with a visible failure text instead of
                    // leaving the placeholder.
                    cityName = "定位失败";
                }
                // Mutates the list instance the header adapter already holds, then notifies so the
                // grid rebinds.
                HeaderBean headerBean = headers.get(0);
                headerBean.getCityList().clear();
                headerBean.getCityList().add(cityName);
                headerAdapter.notifyDataSetChanged();
                loadWeather(cityName, lat, lon);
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
                // Search does nothing until the city list has loaded.
                if (CollectionUtil.isEmpty(cities)) {
                    return;
                }
                //搜索
                String searchKey = s.toString().toString();
                // An empty query brings back the full list and hides and clears the results.
                if (TextUtils.isEmpty(searchKey)) {
                    cityContainer.setVisibility(View.VISIBLE);
                    searchRecyclerView.setVisibility(View.GONE);
                    searchResults.clear();
                } else {
                    cityContainer.setVisibility(View.GONE);
                    searchRecyclerView.setVisibility(View.VISIBLE);
                    searchResults.clear();
                    for (CityBean cityBean : cities) {
                        // Plain substring match on the name; results keep the sorted order of
                        // cities.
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
        // At most six cities; the cap is checked before anything is saved or posted.
        if (HomeCityList.cityList.size() >= 6) {
            ToastUtils.showShort(mContext, "最多添加6个城市");
            return;
        }
        if ("定位中".equals(cityName)) {
            return;
        }
        final String finalCityName = cityName;
        // Work is posted to the current thread's looper, so it runs after the click dispatch
        // returns.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                //切换背景
                WallpaperEvent eventBus = new WallpaperEvent();
                // This type-1001 event is sent before the city is saved; the type-1000 event below
                // is sent after.
                eventBus.setType(1001);
                EventBus.getDefault().post(eventBus);
                KeyboardUtil.hideKeyboard(SelectCityListActivity.this, searchEditText);
                CityManage entity = CityManageDao.getInstance().queryCity(finalCityName); //查询城市
                entity.setCityName(finalCityName);
                entity.setShow("1");
                List<CityManage> tempList = CityManageDao.getInstance().queryAll();
                //按添加顺序排列
                if (!CollectionUtil.isEmpty(tempList)) {
                    // The new city's position is the number of rows stored before saving, e.g.
                    // three saved cities give "3", placing it last; with no stored rows the value
                    // from queryCity is kept.
                    entity.setCurrentPosition("" + tempList.size());
                }

                int check = CityManageDao.getInstance().checkCity(finalCityName); //查询城市
                //已经存在的话更新一遍
                if (check == 1) {
                    CityManageDao.getInstance().update(entity);
                } else {
                    CityManageDao.getInstance().insert(entity);
                }
                boolean addCityToList = true;
                WallpaperEvent event = new WallpaperEvent();
                // The index of the last stored row after the save, e.g. four rows give position 3.
                event.setPosition(CityManageDao.getInstance().queryAll().size() - 1);

                // The city stored under "city_name" is never appended to the in-memory list; any
                // other city is appended only if no entry has the same name, and only then is
                // addCity set on the event.
                if (!finalCityName.equals(PreferenceUtil.getString(mContext, "city_name"))) {
                    for (int i = 0; i < HomeCityList.cityList.size(); i++) {
                        CityManage cityManage = HomeCityList.cityList.get(i);
                        if (finalCityName.equals(cityManage.getCityName())) {
                            addCityToList = false;
                        }
                    }
                    if (addCityToList) {
                        HomeCityList.cityList.add(entity);
                        event.setAddCity(true);
                    }
                }
                event.setType(1000);
                EventBus.getDefault().post(event);
                // Returns to MainActivity with the chosen name and closes this screen.
                Intent intent = new Intent(mContext, MainActivity.class);
                intent.putExtra("city_name", finalCityName);
                startActivity(intent);
                finish();
            }
        });
    }

    /**
     * Requests home weather and, on success, shows title, condition text and temperature with its
     * symbol on the right of the title bar.
     */
    private void loadWeather(String city, String location, final String title) {
        HttpRequest httpParams = new HttpRequest.Builder()
                .url(ApiUrls.getWeatherHomeUrl())
                .responseClass(WeatherHomeDataBean.class)
                .city(city)
                .location(location)
                .build();
        HttpClient.request(mContext, httpParams, new ResponseCallback() {
            @Override
            public void onSuccess(Object object) {
                if (object instanceof WeatherHomeDataBean) {
                    WeatherHomeDataBean bean = (WeatherHomeDataBean) object;
                    // Only an error value of "0" counts as success; any other value shows the
                    // server message.
                    if ("0".equals(bean.getError())) {
                        WeatherNowBean weatherNowBean = bean.getData().getNow();
                        setRightBackground(title + " " + weatherNowBean.getText() +
                                weatherNowBean.getTemperature() + WeatherNowBean.getTemperatureSymbol(),0);
                    } else {
                        ToastUtils.showLong(mContext, bean.getMessage());
                    }
                }
            }

            @Override
            public void onError(String msg) {
                ToastUtils.showLong(mContext, msg);
            }
        });
    }

    private void loadCityList() {
        HttpRequest httpParams = new HttpRequest.Builder()
                .url(ApiUrls.getCityListUrl())
                .responseClass(CityDataBean.class).build();
        HttpClient.request(mContext, httpParams, new ResponseCallback() {
            @Override
            public void onSuccess(Object object) {
                if (object instanceof CityDataBean) {
                    CityDataBean bean = (CityDataBean) object;
                    // Only an error value of "0" counts as success; any other value shows the
                    // server message.
                    if ("0".equals(bean.getError())) {
                        showCityList(bean);
                    } else {
                        ToastUtils.showLong(mContext, bean.getMessage());
                    }
                }
            }

            @Override
            public void onError(String msg) {
                ToastUtils.showLong(mContext, msg);
            }
        });
    }

    private void showCityList(CityDataBean object) {
        cities = new ArrayList<>();
        cities.addAll(object.getData());
        // 设置数据
        indexBar.getDataHelper().sortSourceDatas(cities);
        cityAdapter.setData(cities);
        headerAdapter.notifyDataSetChanged();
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
        // A fixed list of nine hot cities replaces the header's list object rather than changing
        // it in place.
        headerBean.setCityList(list);
        headerAdapter.notifyItemRangeChanged(1, 2);
        //刷新
        indexBar.setSourceDatas(indexList).invalidate();
        itemDecoration.setDatas(indexList);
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
