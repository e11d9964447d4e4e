/*
 * Shows the city-management screen: a header with the located city's weather, and a list of the
 * user's other saved cities copied from the static CityPagerFragment.cityList. initView builds the
 * adapter that initData and initEvent then use. initData copies the shared list and starts
 * fetchAndSaveCity for the located city. The fetch callback writes the city through
 * CityRepository, patches the shared list and posts a WallpaperEvent of type 1000 on the
 * SharedInstanceHolder bus. Tapping a row either returns that city to the caller or, in edit mode,
 * hides it from the database, the shared list and the adapter; the activity closes itself on bus
 * events of type 1001.
 */
package com.zenvefen.weather.activities.city;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.otto.Subscribe;

import com.zenvefen.weather.R;
import com.zenvefen.weather.activities.MainActivity;
import com.zenvefen.weather.advert.manager.AdManager;
import com.zenvefen.weather.advert.manager.AdvertUtilsCsj;
import com.zenvefen.weather.base.BaseActivity;
import com.zenvefen.weather.bean.CityManage;
import com.zenvefen.weather.bean.Event.WallpaperEvent;
import com.zenvefen.weather.bean.weather.WeatherDailyBean;
import com.zenvefen.weather.bean.weather.WeatherHomeDataBean;
import com.zenvefen.weather.bean.weather.WeatherNowBean;
import com.zenvefen.weather.db.CityRepository;
import com.zenvefen.weather.easypermissions.EasyPermissions;
import com.zenvefen.weather.fragment.CityPagerFragment;
import com.zenvefen.weather.http.ApiUrls;
import com.zenvefen.weather.http.HttpAsyncTaskRequest;
import com.zenvefen.weather.http.HttpCallback;
import com.zenvefen.weather.http.RequestConfig;
import com.zenvefen.weather.util.DeviceUtils;
import com.zenvefen.weather.util.DialogUtils;
import com.zenvefen.weather.util.LogUtil;
import com.zenvefen.weather.util.MmkvPreferences;
import com.zenvefen.weather.util.SharedInstanceHolder;
import com.zenvefen.weather.util.TextFormatUtils;
import com.zenvefen.weather.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Description 城市管理
 */
public class CityManagerActivity extends BaseActivity implements EasyPermissions.PermissionCallbacks {

    private TextView tempView;
    private ImageView weatherIcon;
    private TextView cityNameView;
    private TextView streetView;
    private LinearLayout locateButton;
    private RecyclerView recyclerView;
    private CityManageAdapter cityAdapter;
    private FrameLayout addCityButton;
    /**
     * Working copy of CityPagerFragment.cityList without its first entry, which is the located
     * city shown in the header; adapter row positions index into this list.
     */
    private ArrayList<CityManage> cityList;
    private boolean resumed = false;
    private FrameLayout adContainer;
    /**
     * Created by the first showPermissionDialog call and reused on later denials.
     */
    Dialog permissionDialog;


    /**
     * Opens the system app-details settings page for this package so the user can grant denied
     * permissions by hand; NEW_TASK puts that page in its own task.
     */
    private void openAppSettings() {
        Intent localIntent = new Intent();
        localIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        localIntent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
        localIntent.setData(Uri.fromParts("package", getPackageName(), null));
        startActivity(localIntent);
    }

    /**
     * 网络请求城市，天气数据并保存
     *
     * @param cityName
     * @param longitude_latitude
     * @param street
     */
    private void fetchAndSaveCity(final String cityName, final String longitude_latitude, final String street) {
        // Requests the forecast using both the district name and the coordinates; coordinates and
        // street may be null, as onNewIntent passes neither.
        RequestConfig.Builder builder = new RequestConfig.Builder();
        builder.setUrl(ApiUrls.weatherFutureUrl());
        builder.setResponseClass(WeatherHomeDataBean.class);
        builder.setDistrict(cityName);
        builder.setLocation(longitude_latitude);
        RequestConfig requestConfig = builder.build();
        HttpAsyncTaskRequest.onGet(mContext, requestConfig, new HttpCallback() {
            @Override
            public void onSuccess(Object data) {
                if (data instanceof WeatherHomeDataBean) {
                    final WeatherHomeDataBean homeDataBean = (WeatherHomeDataBean) data;
                    // Only an error field of "0" counts as success; any other value shows the
                    // server's message and leaves the database, the lists and the header
                    // untouched.
                    if ("0".equals(homeDataBean.getError())) {
                        // The first daily entry is taken as today's forecast; its day/night
                        // images, weather code and text, and high/low temperatures fill the new
                        // record.
                        WeatherDailyBean dailyBean = homeDataBean.getData().getDaily().get(0);
                        CityManage cityManage = new CityManage();
                        cityManage.setCityName(cityName);
                        cityManage.setLongitude_latitude(longitude_latitude);
                        cityManage.setStreet(street);
                        cityManage.setDay_path(dailyBean.getDay_path());
                        cityManage.setDay_url(dailyBean.getDay_url());
                        cityManage.setNight_path(dailyBean.getNight_path());
                        cityManage.setNight_url(dailyBean.getNight_url());
                        cityManage.setWeatherCode(dailyBean.getWeatherCode());
                        cityManage.setWeatherType(dailyBean.getWeatherText());
                        cityManage.setTempHigh(dailyBean.getHigh());
                        cityManage.setTempLow(dailyBean.getLow());
                        // Exactly one stored row with this name means the city is already known,
                        // so its weather is refreshed in place and no event is posted; zero or
                        // several rows fall through to the add-or-replace branch.
                        int count = CityRepository.getInstance(CityManagerActivity.this).countCityByName(cityName);
                        if (count == 1) {
                            CityRepository.getInstance(CityManagerActivity.this).updateCityNameAsync(cityManage, cityName);
                        } else {
                            WallpaperEvent cityEvent = new WallpaperEvent();
                            List<CityManage> cityManageList = CityPagerFragment.cityList;
                            // If the shared list's first entry, the located city, has a different
                            // name, the location has moved: that stored row is rewritten to the
                            // new city and renamed in memory, and the event reports a replacement.
                            // Otherwise, including when the shared list is empty, the city is
                            // saved as a new row and appended to this screen's list.
                            if (cityManageList != null && cityManageList.size() > 0 && !cityName.equals(CityPagerFragment.cityList.get(0).getCityName())) {
                                CityRepository.getInstance(mContext).updateCityNameFor(cityManage, CityPagerFragment.cityList.get(0).getCityName());
                                cityEvent.setAddCity(false);
                                CityPagerFragment.cityList.get(0).setCityName(cityName);
                            } else {
                                CityRepository.getInstance(CityManagerActivity.this).saveCity(cityManage);
                                cityEvent.setAddCity(true);
                                cityEvent.setPosition(cityList.size() - 1);
                                cityList.add(cityManage);
                                cityAdapter.setNewData(cityList);
                            }
                            // Type 1000 tells bus subscribers that the city set changed; the
                            // header is refreshed after either branch.
                            cityEvent.setType(1000);
                            SharedInstanceHolder.getInstance().post(cityEvent);
                        }
                        updateHeader(cityManage);
                    } else {
                        ToastUtil.showLongToast(mContext, homeDataBean.getMessage());
                    }
                }
            }


            @Override
            public void onError(String message) {
                ToastUtil.showLongToast(mContext, message);
            }
        });
    }

    /**
     * Rebuilds the list from the shared list, starts the located-city fetch, then drops index 0
     * because that city belongs in the header, not in the rows. With shared entries [A, B, C] the
     * adapter shows [B, C]; with an empty shared list nothing is removed and the adapter is not
     * updated.
     */
    private void loadCityList() {
        cityList = new ArrayList<>();
        if (!TextFormatUtils.isListEmpty(CityPagerFragment.cityList)) {
            for (int i = 0; i < CityPagerFragment.cityList.size(); i++) {
                cityList.add(CityPagerFragment.cityList.get(i));
            }
        }
        loadCurrentCity();
        if (!TextFormatUtils.isListEmpty(cityList)) {
            cityList.remove(0);
            cityAdapter.setNewData(cityList);
        }
    }

    /**
     * Each header field changes only when its value is non-null, so a partial record, such as one
     * from onNewIntent without a street, keeps the old street text; a missing city name triggers a
     * fresh lookup of the stored location instead.
     */
    private void updateHeader(CityManage cityManage) {
        if (cityManage.getStreet() != null) {
            streetView.setText(cityManage.getStreet());
        }

        if (cityManage.getCityName() != null) {
            mCityName = cityManage.getCityName();
            cityNameView.setText(cityManage.getCityName());
        } else {
            loadCurrentCity();
        }
        if (cityManage.getTempLow() != null) {
            // Shows high/low followed by the unit symbol, e.g. high 30 and low 22 become "30/22"
            // plus the symbol; only the low value is checked for null.
            tempView.setText(cityManage.getTempHigh() + "/" + cityManage.getTempLow() + WeatherNowBean.getTemperatureSymbol());
        }
        if (cityManage.getWeatherCode() != null) {
            WeatherDailyBean.setWeatherImage(this, weatherIcon, cityManage.getWeatherImage(), cityManage.getWeatherUrl());
        }
    }


    /**
     * Handles row taps: in edit mode a tap removes the city, otherwise it returns that city to the
     * caller.
     */
    private CityManageAdapter.OnItemClickCallback itemClickCallback = new CityManageAdapter.OnItemClickCallback() {

        @Override
        public void onPositionClick(int position) {

            if (cityAdapter.isEditMode()) {
                try {
                    // Removal is a soft hide: show and currentPosition are set to "0" and the row
                    // is updated, not deleted, in the database.
                    cityList.get(position).setShow("0");
                    cityList.get(position).setCurrentPosition("0");
                    CityRepository.getInstance(CityManagerActivity.this).updateCity(cityList.get(position));
                    int current = -1;
                    // Finds the last shared-list entry with the same name so the pager drops it
                    // too; -1 means the city was not in the shared list.
                    for (int i = 0; i < CityPagerFragment.cityList.size(); i++) {
                        if (cityList.get(position).getCityName().equals(CityPagerFragment.cityList.get(i).getCityName())) {
                            current = i;
                        }
                    }
                    if (current >= 0) CityPagerFragment.cityList.remove(current);
                    cityList.remove(position);
                    // The deleting flag makes onDestroy post a change event, so the pager
                    // refreshes after this screen closes.
                    cityAdapter.setDeleting(true);
                    cityAdapter.setNewData(cityList);
                } catch (Exception e) {

                }

            } else {
                returnCityResult(cityList.get(position).getCityName());
            }

        }


    };

    /**
     * The ad's error or close callback finishes the activity, so the screen closes only after the
     * video ends or fails to load; a successful show does nothing by itself.
     */
    private void showFullVideoAd() {
        AdManager.getFullVideoAd(this, new AdvertUtilsCsj.Showed() {
            @Override
            public void showed(boolean b) {

            }

            @Override
            public void error(String s) {
                finish();
            }

            @Override
            public void close() {
                finish();
            }
        });
    }

    private void loadFeedAd() {
        AdManager.getAddFeedsAd(mContext, adContainer);
    }

    /**
     * Reads the stored city, street and coordinates from MMKV and refreshes them over the network;
     * an empty stored name falls back to a fixed default city, while street and coordinates are
     * passed exactly as stored.
     */
    private void loadCurrentCity() {

        mCityName = MmkvPreferences.getString(this, "city_name");
        if (TextUtils.isEmpty(mCityName)) {
            mCityName = "北京市";
        }

        String street = MmkvPreferences.getString(this, "Street");
        String longitude_latitude = MmkvPreferences.getString(this, "longitude_latitude");
        fetchAndSaveCity(mCityName, longitude_latitude, street);
    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_city_manager;
    }

    @Override
    public void initData() {
        super.initData();
        loadCityList();
    }

    @Override
    public void initEvent() {
        super.initEvent();
        addCityButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(SelectCityListActivity.class);
            }
        });
        cityAdapter.setItemClickListener(itemClickCallback);
        // The locate row returns mCityName, the city last shown in the header or loaded from
        // preferences.
        locateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                returnCityResult(mCityName);
            }
        });

    }

    @Override
    public void initView() {
        super.initView();
        Intent intent = getIntent();
        if (intent != null) {
            intent.getBooleanExtra("isshow", false);
        }


        setTitleBar(false, "", null, null, R.drawable.icon_close, 0, null);
        adContainer = findViewById(R.id.adContainer);
        this.recyclerView = findViewById(R.id.city_recycler_view);
        this.addCityButton = findViewById(R.id.add_city_layout);
        this.tempView = findViewById(R.id.city_temp);
        this.weatherIcon = findViewById(R.id.iv_weather);
        this.cityNameView = findViewById(R.id.city_name);
        this.streetView = findViewById(R.id.tv_baoan);
        TextView tempRange = findViewById(R.id.city_temp_range);
        locateButton = findViewById(R.id.ll_item_location);
        // The right title button toggles edit mode: while editing it shows a done label with no
        // icon, otherwise the edit icon with no text.
        setTitleBar(false, "城市定位", null, null, R.drawable.icon_close, R.drawable.editicon, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cityAdapter.isEditMode()) {
                    cityAdapter.setEditMode(false);
                    setRightBackground("", R.drawable.editicon);
                } else {
                    cityAdapter.setEditMode(true);
                    setRightBackground("完成", 0);
                }
            }
        });
        setTextRightColor("#1E80FF");
        cityAdapter = new CityManageAdapter(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(cityAdapter);
        cityList = new ArrayList<>();
        // Registers on the bus here; onDestroy unregisters, so onCityUpdate receives events only
        // while the activity exists.
        SharedInstanceHolder.getInstance().register(this);
        loadFeedAd();
        Handler handler = new Handler();

    }


    /**
     * Hands the chosen city back with result code 2 in the "city_name" extra, then closes; a null
     * name does nothing and the screen stays open.
     */
    public void returnCityResult(String cityName) {
        if (cityName == null) {
            return;
        }
        Intent intent = new Intent(mContext, MainActivity.class);
        intent.putExtra("city_name", cityName);
        setResult(2, intent);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 23 is treated as a return from location settings; the located city is
        // fetched again only if location is now enabled.
        if (requestCode == 23) {
            //设置返回后重新检查？
            if (DeviceUtils.isLocationEnabled(this)) {
                loadCurrentCity();
            }

        }
    }

    @Override
    public void onLeftClick() {
        // The close button shows a full-screen video ad first; the screen then finishes from the
        // ad's callbacks.
        showFullVideoAd();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // A relaunch carrying a "city_name" extra fetches and stores that city without coordinates
        // or street.
        if (intent != null) {
            String cityName = intent.getStringExtra("city_name");
            fetchAndSaveCity(cityName, null, null);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Also forwards the result to EasyPermissions with this activity as the receiver of
        // onPermissionsGranted and onPermissionsDenied.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    private void showPermissionDialog(List<String> permissions) {
        String msg = null;
        // The location message is used only when both coarse and fine location are among the
        // denied permissions; otherwise the dialog gets a null message.
        if (permissions != null && permissions.contains(Manifest.permission.ACCESS_COARSE_LOCATION) && permissions.contains(Manifest.permission.ACCESS_FINE_LOCATION)) {
            msg = "缺少定位权限，此应用无法获取当前位置，点击授权开启";
        }
        // The first call builds the dialog through DialogUtils; later calls reuse it and show it
        // again unless the activity is finishing. Confirming opens app settings, and either choice
        // dismisses the dialog.
        if (permissionDialog == null) {
            permissionDialog = DialogUtils.showAdDialog(this, msg, new DialogUtils.DialogActionListener() {
                @Override
                public void onAction(boolean isOk) {
                    if (isOk) {
                        openAppSettings();
                        permissionDialog.dismiss();
                    } else {
                        permissionDialog.dismiss();
                    }
                }

            });
        } else {
            if (!isFinishing()) {
                permissionDialog.show();
            }
        }

    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        LogUtil.log("onPermissionsDenied", perms.toString());
        showPermissionDialog(perms);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        // After a grant, the list and the located city are loaded again.
        loadCityList();
    }

    /**
     * 城市数据变化
     *
     * @param event
     */
    @Subscribe
    public void onCityUpdate(WallpaperEvent event) {
        // Type 1001 closes this screen; other types, including the 1000 events this screen posts,
        // are ignored here.
        if (event.getType() == 1001) {
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (!resumed) {
            resumed = true;
        }
    }

    @Override
    protected void onDestroy() {
        // Posts the change event before unregistering so the pager learns of removals; addCity
        // false marks it as not an addition.
        if (cityAdapter.isDeleting()) {
            WallpaperEvent cityEvent = new WallpaperEvent();
            cityEvent.setAddCity(false);
            cityEvent.setType(1000);
            SharedInstanceHolder.getInstance().post(cityEvent);
        }
        super.onDestroy();
        SharedInstanceHolder.getInstance().unregister(this);
    }

}
