/*
 * Runs the launch screen. The first run shows a privacy dialog after 200 ms, and agreeing leads to
 * one request for the storage, phone-state and location permissions; later runs go straight to
 * that check. Once permissions allow, a splash ad loads into the container while a 12 second timer
 * runs. The ad closing, an ad error (after 500 ms) or the timer ending without an ad result each
 * call goToMain, which opens MainActivity and ends the splash. Denials show a dialog that can send
 * the user to the app settings page, with a recheck when they return.
 */
package com.zenvefen.weather.app_ui.splash;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;

import com.zenvefen.weather.R;
import com.zenvefen.weather.advert.manager.AdManager;
import com.zenvefen.weather.advert.manager.AdvertUtilsCsj;
import com.zenvefen.weather.app_ui.main.home.MainActivity;
import com.zenvefen.weather.easypermissions.EasyPermissions;
import com.zenvefen.weather.util.AppUtil2;
import com.zenvefen.weather.util.DialogUtils;
import com.zenvefen.weather.util.LogUtil;
import com.zenvefen.weather.util.MmkvPreferences;
import com.zenvefen.weather.util.CharSequenceUtils;
import com.zenvefen.weather.util.StartTimeStore;
import com.zenvefen.weather.util.StatusBarUtils;
import com.zenvefen.weather.util.window.WindowHelper;
import com.zenvefen.weather.view.PrivacyPolicyDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 开屏页
 */
public class SplashSGActivity extends Activity implements EasyPermissions.PermissionCallbacks{

    private FrameLayout adContainer; //广告加载
    private TextView skipView; // 跳过广告
    private TextView versionView;
    /**
     * Set when the ad is requested; onPermissionsGranted checks it so a grant arriving afterwards
     * does not load the ad again.
     */
    private boolean adRequested = false;
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    private boolean started = false; // 避免onResume重复调用
    /**
     * Set by the ad's error or close callback. Once set, the timer's onFinish no longer navigates,
     * leaving that to the ad path.
     */
    private boolean adFinished = false;
    /**
     * Raised just before the settings page opens; consumed by the next onResume or cleared by a
     * new denial.
     */
    private boolean pendingPermissionRequest = false;
    /**
     * The two groups that onPermissionsGranted and onPermissionsDenied test against.
     * READ_PHONE_STATE is in neither, so it never decides whether the ad loads there.
     */
    private List<String> locationPermissions;
    private List<String> storagePermissions;
    private long startTimeMillis = 0L;
    Dialog permissionDialog;
    private PrivacyPolicyDialog privacyDialog;
    private Handler handler;

    /**
     * All five are requested together under request code 200 whenever any of them is missing.
     */
    protected String[] permissions = { Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION};

    /**
     * Fires once, 12000 ms after loadSplashAd starts it. Ticks every 1000 ms do nothing. onDestroy
     * cancels it.
     */
    private CountDownTimer skipTimer = new CountDownTimer(12000,1000) {
        @Override
        public void onTick(long millisUntilFinished) {
        }
        @Override
        public void onFinish() {
             //倒计时结束时广告仍未结束则跳到主页
            if (!adFinished) {
                goToMain();
            }
        }
    };

    @RequiresApi(api = Build.VERSION_CODES.P)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WindowHelper.init(this);
        setContentView(R.layout.activity_sg_splash);
        initVersion();
        handler = new Handler();
        StatusBarUtils.setStatusBarDarkMode(this,false);
        skipView = findViewById(R.id.skip_view);
        adContainer = findViewById(R.id.splash_container);
        // The logged sum comes from values read before cold_start is recorded anew.
        logStartTime();
        locationPermissions = new ArrayList<>();
        storagePermissions = new ArrayList<>();
        locationPermissions.add(Manifest.permission.ACCESS_COARSE_LOCATION);
        locationPermissions.add(Manifest.permission.ACCESS_FINE_LOCATION);
        storagePermissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        storagePermissions.add(Manifest.permission.READ_EXTERNAL_STORAGE);

    }

    private void initVersion() {
        versionView =  findViewById(R.id.tv_version);
        String version = AppUtil2.getVersionName(this);
        // With an empty version name the label keeps its layout text.
        if (!CharSequenceUtils.isEmpty(version)) {
            String ver = "版本" + version;
            versionView.setText(ver);
        }
    }

    private void logStartTime(){
        long hotStartTime = StartTimeStore.getTime("hot_start");
        long coldStartTime = StartTimeStore.getTime("cold_start");
        LogUtil.log("startTime",""+ (coldStartTime+hotStartTime));
        StartTimeStore.record("cold_start"); //冷启动开始时
    }

    @Override
    protected void onResume() {
        super.onResume();
        if(!started){
            started = true;
            // A missing key counts as a first start. Only goToMain writes false, so the privacy
            // dialog returns on every launch until one reaches the main page.
            boolean firstStart = MmkvPreferences.getBoolean(this, "one_start_weather", true);
            if(firstStart){
                // Posted on handler, which onDestroy clears, so the dialog is not built after the
                // activity is gone.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        privacyDialog = new PrivacyPolicyDialog(SplashSGActivity.this);
                        privacyDialog.setListener(new PrivacyPolicyDialog.PrivacyListener() {
                            @Override
                            public void onAgree() {
                                privacyDialog.dismiss();
                                checkPermissions();
                            }
                            @Override
                            public void onRefuse() {
                                // Refusing ends the splash without writing the first-start flag.
                                finish();
                            }
                        });
                        if (!privacyDialog.isShowing()) {
                            privacyDialog.show();
                        }
                    }
                },200);
            }else{
                checkPermissions();
            }
        }
        // Set after the user is sent to the app settings page. Permissions are checked again when
        // they come back, once.
        if(pendingPermissionRequest){
            pendingPermissionRequest = false;
            checkPermissions();
        }
    }

    private void checkPermissions() {
        // Any missing permission triggers a request for all five. When all are held, the ad loads
        // at once without going through the callbacks.
        if(!EasyPermissions.hasPermissions(this, permissions)){
            EasyPermissions.requestPermissions(this, "应用需要您授权当前权限！",200, permissions);
        }else{
            loadSplashAd();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards the system result so the granted or denied callbacks below are invoked on this
        // activity.
        EasyPermissions.onRequestPermissionsResult(requestCode,permissions,grantResults,this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        LogUtil.debug("requestPermission2",perms.toString());
        // Example: if perms holds only the two location permissions, storageGranted is false and
        // nothing happens here, so the ad still waits.
        boolean locationGranted = perms.containsAll(locationPermissions);
        boolean storageGranted = perms.containsAll(storagePermissions);
        if(!adRequested && locationGranted && storageGranted){
            if(permissionDialog != null){
                permissionDialog.dismiss();
            }
            LogUtil.debug("requestPermission3",perms.toString());
            loadSplashAd();
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        pendingPermissionRequest = false;
        // By the groups with a permission in perms (the denied ones): both gives 0, only storage
        // gives 1, only location gives 2, neither gives 3. At 3 no dialog is shown.
        int source = 0;
        boolean locationDenied = !Collections.disjoint(perms, locationPermissions);
        boolean storageDenied = !Collections.disjoint(perms, storagePermissions);
        if(!locationDenied || !storageDenied){
            if(storageDenied){  // 位置
                source = 1;
            }else if(locationDenied){
                source = 2;
            }else {
                source = 3;
            }
        }
        // source is only read when the dialog is first built; later denials reshow that same
        // instance. The negative button opens the app settings and marks the recheck for onResume.
        // The other button ends the splash.
        if(source != 3){
            if(permissionDialog == null){
                permissionDialog = DialogUtils.showPermissionDeniedDialog(this,source, new DialogUtils.DialogCallback() {
                    @Override
                    public void onResult(boolean negativeButtonClick) {
                        if(negativeButtonClick){
                            openAppSettings();
                            permissionDialog.dismiss();
                            pendingPermissionRequest = true;
                        }else {
                            permissionDialog.dismiss();
                            finish();
                        }
                    }
                });
            }else {
                permissionDialog.show();
            }
        }
    }

    private void openAppSettings() {
        final Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // The package URI makes the settings screen show this app's own details page.
        Uri uri = Uri.fromParts("package", getPackageName(), null);
        intent.setData(uri);
        startActivity(intent);
    }

    private void goToMain() {
        // Once only, and not after the user left: the timer and a late ad callback may both come
        // here.
        if (isFinishing()) return;
        // Clearing the flag here means the privacy dialog is skipped from the next launch on.
        MmkvPreferences.putBoolean(SplashSGActivity.this, "one_start_weather",false);
        startActivity(new Intent(SplashSGActivity.this,MainActivity.class));
        finish();
    }

    /**
     * 请求广告
     */
    private void loadSplashAd() {
        // Started before the ad request, so a request that never reports back still reaches the
        // main page after 12 seconds.
        skipTimer.start();
        adRequested = true;
        AdManager.getAdData(SplashSGActivity.this);
        AdManager.getSplAd(this, adContainer, skipView, new AdvertUtilsCsj.Showed() {
            @Override
            public void error(String errorCode) {
                adFinished = true;
                // The runnable is posted on a view rather than on handler, so onDestroy does not
                // remove it. goToMain's isFinishing check stops it after the splash has ended.
                versionView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        goToMain();
                    }
                },500);
            }

            @Override
            public void showed(boolean showed) {
            }

            @Override
            public void close() {
                // Marks the ad as finished before navigating, so the timer cannot navigate as
                // well.
                adFinished = true;
                goToMain();
            }
        });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops pending runnables, including the delayed privacy dialog, and the fallback timer, so
        // they cannot run after the activity is gone.
        mainHandler.removeCallbacksAndMessages(null);
        handler.removeCallbacksAndMessages(null);
        skipTimer.cancel();
    }
}
