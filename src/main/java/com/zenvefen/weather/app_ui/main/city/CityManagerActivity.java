/*
 * Manages the saved-city list. It copies the home pager's cities, except the first, into a local
 * list, locates the device, and lets the user either pick a city, which goes back to MainActivity
 * with result code 2, or delete cities in edit mode. Location runs through locateCity and then
 * addCity, which fetches the day's forecast, saves or updates the city in CityRepository and fills
 * the located-city header through showCityInfo. Permission and location-service checks lead to a
 * dialog whose confirm opens system settings, and returning from request 23 runs location again.
 * Changes are posted as WallpaperEvent on the shared event bus, which is registered in initView
 * and unregistered in onDestroy; back navigation goes through exitPage and its full-screen video
 * ad.
 */
package com.zenvefen.weather.app_ui.main.city;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenvefen.weather.R;
import com.zenvefen.weather.advert.manager.AdManager;
import com.zenvefen.weather.advert.manager.AdvertUtilsCsj;
import com.zenvefen.weather.app_ui.main.home.MainActivity;
import com.zenvefen.weather.fragment.CityPagerFragment;
import com.zenvefen.weather.base.BaseActivity;
import com.zenvefen.weather.bean.CityManage;
import com.zenvefen.weather.bean.Event.GuideEvent;
import com.zenvefen.weather.bean.Event.WallpaperEvent;
import com.zenvefen.weather.bean.weather.WeatherDailyBean;
import com.zenvefen.weather.bean.weather.WeatherHomeDataBean;
import com.zenvefen.weather.bean.weather.WeatherNowBean;
import com.zenvefen.weather.db.CityRepository;
import com.zenvefen.weather.http.ApiUrls;
import com.zenvefen.weather.http.HttpAsyncTaskRequest;
import com.zenvefen.weather.http.HttpCallback;
import com.zenvefen.weather.http.RequestConfig;
import com.zenvefen.weather.easypermissions.EasyPermissions;
import com.zenvefen.weather.guideview.helper.GuideHighlight;
import com.zenvefen.weather.guideview.helper.GuideShower;
import com.zenvefen.weather.guideview.core.GuideBuilder;
import com.zenvefen.weather.util.TextFormatUtils;
import com.zenvefen.weather.util.DialogUtils;
import com.zenvefen.weather.util.LogUtil;
import com.zenvefen.weather.util.MmkvPreferences;
import com.zenvefen.weather.util.DeviceUtils;
import com.zenvefen.weather.util.CharSequenceUtils;
import com.zenvefen.weather.util.SharedInstanceHolder;
import com.zenvefen.weather.util.ToastUtil;
import com.zenvefen.weather.util.location.LocationUtli;

import java.util.ArrayList;
import java.util.List;

import com.squareup.otto.Subscribe;

/**
 * @decriptions 城市管理界面
 */
public class CityManagerActivity extends BaseActivity implements EasyPermissions.PermissionCallbacks {

    private ArrayList<CityManage> cityList;
    private RecyclerView cityRecyclerView;
    private CityAdapter cityAdapter;
    private FrameLayout addCityLayout;
    private TextView temperatureText, cityNameText, addressText, addCityText;
    private ImageView weatherIcon;
    private LinearLayout locationLayout;
    private FrameLayout adContainer;
    private boolean showAtStart = false;
    /**
     * Makes sure the delayed guide is posted only once per activity instance, even though onResume
     * runs on every return to the page.
     */
    private boolean guideScheduled = false;
    private Handler handler;
    protected String[] locationPermissions = new String[]{Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION};
    GuideBuilder guideHelper;
    GuideHighlight guideHighlight;
    Dialog permissionDialog;
    /**
     * Set from the stored flag when showGuide runs and not cleared when the guide is dismissed, so
     * after the guide has shown in this session exitPage finishes without the video ad; before
     * showGuide runs it is false.
     */
    boolean shouldShowGuide;
    private boolean settingsOpened=false;

    @Override
    public int getLayoutId() {
        return R.layout.activity_city_manager;
    }

    @Override
    public void initView() {
        super.initView();
        if (getIntent() != null) {
            showAtStart = getIntent().getBooleanExtra("isshow", false);
        }
        canFinish = false;
        setTitleBar(false, "", null, null, R.drawable.icon_back_black, 0, null);
        adContainer = findViewById(R.id.express_container);
        cityRecyclerView = findViewById(R.id.rv_city_list);
        addCityLayout = findViewById(R.id.fl_add_city);
        temperatureText = findViewById(R.id.tv_temperature);
        weatherIcon = findViewById(R.id.iv_weather);
        cityNameText = findViewById(R.id.tv_city);
        addressText = findViewById(R.id.tv_address);
        addCityText = findViewById(R.id.tv_add);
        locationLayout = findViewById(R.id.ll_location);
        // This call adds the right-side edit toggle: a click flips the adapter between edit and
        // normal mode and swaps the button between the edit icon and the text 完成.
        setTitleBar(false, "城市定位", null, null, R.drawable.icon_back_black, R.drawable.icon_edit_city, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cityAdapter.isEditMode()) {
                    cityAdapter.setEditMode(false);
                    setRightBackground("", R.drawable.icon_edit_city);
                } else {
                    cityAdapter.setEditMode(true);
                    setRightBackground("完成", 0);
                }
            }
        });
        setTextRightColor("#1E80FF");
        cityAdapter = new CityAdapter();
        cityRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        cityRecyclerView.setAdapter(cityAdapter);
        cityList = new ArrayList<>();
        // Registers the @Subscribe handler onCityUpdate on the bus; it is paired with unregister
        // in onDestroy.
        SharedInstanceHolder.getInstance().register(this);
        loadAds();
        handler = new Handler();
    }

    private void showGuide() {
        // Defaults to true, so the guide keeps showing on each visit until its first dismissal
        // stores false.
        shouldShowGuide = MmkvPreferences.getBoolean(CityManagerActivity.this, "showguide_add_city", true);
        if (shouldShowGuide) {
            guideHelper = new GuideBuilder();
            guideHighlight = new GuideHighlight();
            guideHelper.setOffsetX(50).setOffsetY(20);
            guideHelper.setListener(new GuideBuilder.GuideListener() {
                @Override
                public void onDismiss() {
                    MmkvPreferences.putBoolean(CityManagerActivity.this, "showguide_add_city", false);
                }
                @Override
                public void onShowed() {

                }
            });
            if (addCityText != null) {
                GuideShower.show(this, guideHelper, guideHighlight,
                        null, addCityText);
            }
        }
        // The GuideEvent with flag 0 is posted whether or not the guide was shown.
        GuideEvent guideEvent = new GuideEvent();
        guideEvent.setFlag(0);
        SharedInstanceHolder.getInstance().post(guideEvent);
    }

    //加载广告
    private void loadAds() {
        //信息流广告
        AdManager.getAddFeedsAd(mContext, adContainer);
        //全屏视频广告
        AdManager.getFullVideoData(CityManagerActivity.this);
    }

    @Override
    public void initData() {
        super.initData();
        // The permission check starts first, but loadCityList begins locating without waiting for
        // the grant; onPermissionsGranted then locates again.
        checkPermissions();
        loadCityList();
    }

    @Override
    public void initEvent() {
        super.initEvent();
        addCityLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(SelectCityListActivity.class);
            }
        });
        cityAdapter.setOnItemClickListener(new CityAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                if (cityAdapter.isEditMode()) {
                    //删除
                      try {
                          // Deleting keeps the city row in the repository and marks it with show
                          // and currentPosition set to "0". Any exception in this block is
                          // swallowed, and steps already done before it are not undone.
                          cityList.get(position).setShow("0");
                          cityList.get(position).setCurrentPosition("0");
                          CityRepository.getInstance(mContext).updateCity(cityList.get(position));
                          // cityList is HomeCityList without its first entry, so positions differ
                          // by one and the match is found by name. The last match wins; if none
                          // matches (a located city added on this page), no home city is removed.
                          int pos=-1;
                          for(int i=0;i<CityPagerFragment.cityList.size();i++){
                              if(cityList.get(position).getCityName().equals(CityPagerFragment.cityList.get(i).getCityName())){
                                  pos=i;
                              }
                          }
                          if(pos>=0) CityPagerFragment.cityList.remove(pos);
                          cityList.remove(position);
                          cityAdapter.refresh(true);
                          cityAdapter.setData(cityList);
                      }catch (Exception e){
                      }
                } else {
                    returnCityResult(cityList.get(position).getCityName());
                }
            }
        });
        locationLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // mCityName is set by locateCity and showCityInfo; while it is null,
                // returnCityResult does nothing.
                returnCityResult(mCityName);
            }
        });
    }

    public void returnCityResult(String cityName) {
        // A null name is ignored and the page stays open.
        if(cityName==null) return;
        Intent mIntent = new Intent(mContext, MainActivity.class);
        mIntent.putExtra("city_name", cityName);
        // Result code 2 carries the chosen name to the caller under city_name.
        setResult(2, mIntent);
        finish();
    }

    //加载城市数据
    private void loadCityList() {
        // The list is rebuilt from the home pager's static list, so edits made here to that list,
        // such as deletions, are seen on the next load.
        cityList = new ArrayList<>();
        if (!TextFormatUtils.isListEmpty(CityPagerFragment.cityList)) {
            for (int i = 0; i < CityPagerFragment.cityList.size(); i++) {
                cityList.add(CityPagerFragment.cityList.get(i));
            }
        }
        locateCity();
        if (!TextFormatUtils.isListEmpty(cityList)) {
            // Index 0 of the home list is dropped, so adapter positions are home positions minus
            // one; this is why the delete handler matches by name.
            cityList.remove(0);
            cityAdapter.setData(cityList);
        }
    }

    //展示当前定位区域
    private void showCityInfo(CityManage model) {
        // Each field is written only when present, so a missing value leaves the previous header
        // text in place.
        if (!CharSequenceUtils.isEmpty(model.getStreet())) {
            addressText.setText(model.getStreet());
        }
        if (model.getCityName() != null) {
            mCityName = model.getCityName();
            cityNameText.setText(model.getCityName());
        } else {
            // A model without a city name starts a new location request instead of filling the
            // header.
            locateCity();
        }
        if (model.getTempLow() != null) {
            temperatureText.setText(model.getTempHigh() + "/" + model.getTempLow() + WeatherNowBean.getTemperatureSymbol());
        }
        if (model.getWeatherCode() != null) {
            WeatherDailyBean.setWeatherImage(CityManagerActivity.this, weatherIcon, model.getWeatherImage(), model.getWeatherUrl());
        }
    }

    //定位
    private void locateCity() {
        LocationUtli locationUtli = new LocationUtli();
        locationUtli.initLocation(mContext, new LocationUtli.LocationListener() {
            @Override
            public void onReceiveLocation(String cityName, String street, String longitudeLatitude) {
                // An empty city from the locator falls back to 北京市, which is then fetched and
                // saved like a located city.
                String city = TextUtils.isEmpty(cityName) ? "北京市" : cityName;
                mCityName = city;
                addCity(city, longitudeLatitude, street);
            }
        });
        // When location services are off, the dialog is shown right after the locator starts; its
        // confirm path comes back through onActivityResult with code 23.
        boolean isOpenGPS= DeviceUtils.isLocationEnabled(this);
        if(!isOpenGPS) {
            showPermissionDialog();
        }
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 23 is the request code used by openLocationSettings; location is retried only if the
        // user turned location services on.
        if(requestCode == 23){
            boolean isOpenGPS= DeviceUtils.isLocationEnabled(this);
            if(isOpenGPS) {
                locateCity();
            }
        }
    }
    @Override
    protected void onResume() {
        super.onResume();
        //加载引导图
        if (!guideScheduled) {
            guideScheduled = true;
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    showGuide();
                }
            }, 1500);
        }
    }

    //添加城市
    private void addCity(String cityName, String longitudeLatitude, String street) {
        RequestConfig request = new RequestConfig.Builder()
                .setUrl(ApiUrls.weatherFutureUrl())
                .setResponseClass(WeatherHomeDataBean.class)
                .setDistrict(cityName)
                .setLocation(longitudeLatitude)
                .build();
        HttpAsyncTaskRequest.onGet(mContext, request, new HttpCallback() {
            @Override
            public void onSuccess(Object data) {
                if (data instanceof WeatherHomeDataBean) {
                    WeatherHomeDataBean weatherDataBean = (WeatherHomeDataBean) data;
                    if ("0".equals(weatherDataBean.getError())) {
                        // Only the first daily entry is used; an empty daily list would throw
                        // inside this callback.
                        WeatherDailyBean dailyBean = weatherDataBean.getData().getDaily().get(0);
                        CityManage model = new CityManage();
                        model.setCityName(cityName);
                        model.setLongitude_latitude(longitudeLatitude);
                        model.setStreet(street);
                        model.setDay_path(dailyBean.getDay_path());
                        model.setDay_url(dailyBean.getDay_url());
                        model.setNight_path(dailyBean.getNight_path());
                        model.setNight_url(dailyBean.getNight_url());
                        model.setWeatherCode(dailyBean.getWeatherCode());
                        model.setWeatherType(dailyBean.getWeatherText());
                        model.setTempHigh(dailyBean.getHigh());
                        model.setTempLow(dailyBean.getLow());
                        // Exactly one stored row with this name means the city already exists, so
                        // it is updated in place and the list and events are left alone. Zero
                        // rows, or more than one, saves a new row, appends it and posts a
                        // type-1000 WallpaperEvent whose position is the new last index, for
                        // example 3 after the list grows to four.
                        if (CityRepository.getInstance(mContext).countCityByName(cityName) == 1) {
                            CityRepository.getInstance(mContext).updateCityNameFor(model, cityName);
                        } else {
                            CityRepository.getInstance(mContext).saveCity(model);
                            cityList.add(model);
                            WallpaperEvent wallpaperEvent = new WallpaperEvent();
                            wallpaperEvent.setPosition(cityList.size() - 1);
                            wallpaperEvent.setAddCity(true);
                            wallpaperEvent.setType(1000);
                            SharedInstanceHolder.getInstance().post(wallpaperEvent);
                            cityAdapter.setData(cityList);
                        }
                        // The header is filled with whichever city was just fetched, including a
                        // city passed in through onNewIntent.
                        showCityInfo(model);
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

    @Subscribe
    public void onCityUpdate(WallpaperEvent event){
        // Type 1001 closes this page; the type-1000 events that this page posts itself are ignored
        // here.
        if(event.getType() == 1001){
            finish();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent != null) {
            // A city chosen elsewhere arrives by name only, with null coordinates and street, and
            // goes through the same fetch-and-save path.
            addCity(intent.getStringExtra("city_name"), null, null);
        }
    }

    @Override
    protected void onDestroy() {
        // One type-1000 event with addCity false is posted on exit when the adapter reports
        // changes; it is posted before the bus is unregistered.
        if (cityAdapter.hasChanges()) {
            WallpaperEvent wallpaperEvent = new WallpaperEvent();
            wallpaperEvent.setAddCity(false);
            wallpaperEvent.setType(1000);
            SharedInstanceHolder.getInstance().post(wallpaperEvent);
        }
        super.onDestroy();
        SharedInstanceHolder.getInstance().unregister(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed so that exitPage decides between the ad and an immediate finish.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exitPage();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    //退出提示广告
    private void exitPage() {
        // On the ad path the page finishes only from the ad's error or close callback; showed
        // leaves it open.
        if (!shouldShowGuide) {
            AdManager.showFullVideo(CityManagerActivity.this, new AdvertUtilsCsj.Showed() {
                @Override
                public void error(String msg) {
                    finish();
                }
                @Override
                public void showed(boolean status) {
                }
                @Override
                public void close() {
                    finish();
                }
            });
        }else{
            finish();
        }
    }

    @Override
    public void onLeftClick() {
        exitPage();
    }

    //检测权限
    private void checkPermissions(){
        // Below Android M, only the coarse permission is checked, and a denial shows the settings
        // dialog instead of a runtime request.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            int locationPermission=  ContextCompat.checkSelfPermission(getApplication(), Manifest.permission.ACCESS_COARSE_LOCATION);
            if (locationPermission != PackageManager.PERMISSION_GRANTED) {
                showPermissionDialog();
            }
        }else {
            // Request code 200; the outcome arrives through onRequestPermissionsResult and
            // EasyPermissions.
            if (!EasyPermissions.hasPermissions(CityManagerActivity.this, locationPermissions)) {
                //申请定位权限
                EasyPermissions.requestPermissions(CityManagerActivity.this, "应用需要您授权当前权限！", 200, locationPermissions);
            }
        }
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarding the result lets EasyPermissions call onPermissionsGranted or
        // onPermissionsDenied on this activity.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }
    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        // The first location ran before the grant; with it, the device's city is found.
        locateCity();
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        LogUtil.d("onPermissionsDenied",perms.toString());
        showPermissionDialog();
    }
    private void showPermissionDialog(){
        // The dialog is built once through DialogUtils.createDialog, and later calls reuse and
        // show that same instance.
        if(permissionDialog==null){
            permissionDialog=DialogUtils.createDialog(this, new DialogUtils.DialogCallback() {
                @Override
                public void onResult(boolean isConfirm) {
                    // Confirm opens location settings and then dismisses; cancel only dismisses
                    // and leaves location off.
                    if(isConfirm){
                        openLocationSettings();
                        permissionDialog.dismiss();
                    }else{
                        permissionDialog.dismiss();
                    }
                }
            });
        }else{
            permissionDialog.show();
        }
    }
    private void openLocationSettings() {
        if (!settingsOpened) {
            try {
                // Started for result with code 23 so that onActivityResult can retry location on
                // return.
                Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                startActivityForResult(intent, 23);
            } catch (Exception e) {
                // Fallback when the location settings screen cannot be started: the app's own
                // details page opens as a new task without a result, so returning from it does not
                // run location again.
                Intent intent = new Intent();
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                Uri uri = Uri.fromParts("package", getPackageName(), null);
                intent.setData(uri);
                startActivity(intent);
                e.printStackTrace();
            }
        }
    }
}
