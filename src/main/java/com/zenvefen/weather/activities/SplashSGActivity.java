/*
 * Runs the launch screen: it shows the app version, then on its first resume either asks for
 * privacy consent or goes straight to loading a splash ad, and finally opens MainActivity. The
 * stored "one_start_weather" flag picks the branch; goToMain clears it, so the consent dialog
 * keeps appearing until a launch reaches the main screen. Ad loading races a 10-second timer: the
 * ad's close or error callback sets adFinished and navigates, while the timer navigates only if
 * neither has fired.
 */
package com.zenvefen.weather.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.zenvefen.weather.LeakCanaryApplication;
import com.zenvefen.weather.R;
import com.zenvefen.weather.advert.manager.AdManager;
import com.zenvefen.weather.advert.manager.AdvertUtilsCsj;
import com.zenvefen.weather.easypermissions.EasyPermissions;
import com.zenvefen.weather.http.HttpCallback;
import com.zenvefen.weather.notification.WeatherNotification;
import com.zenvefen.weather.util.AppUtil2;
import com.zenvefen.weather.util.CharSequenceUtils;
import com.zenvefen.weather.util.MmkvPreferences;
import com.zenvefen.weather.util.StatusBarUtils;
import com.zenvefen.weather.view.PrivacyPolicyDialog;

public class SplashSGActivity extends AppCompatActivity {
    private TextView versionText;
    private TextView skipText;
    private FrameLayout adContainer;
    /**
     * Makes the onResume work run once; later resumes of this screen do nothing.
     */
    private boolean hasResumed = false;

    private PrivacyPolicyDialog splashDialog;

    private Handler handler;
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Ten-second fallback ticking each second with no tick work; started in requestAdData and
     * cancelled in onDestroy.
     */
    private CountDownTimer countDownTimer = new CountDownTimer(10000,1000/*表示1秒*/) {
        @Override
        public void onTick(long millisUntilFinished) {
        }
        @Override
        public void onFinish() {
            if (!adFinished)goToMain();
        }
        };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reward_ad);

        // Created on the main thread in onCreate; it carries the consent dialog posted with a 200
        // ms delay.
        handler = new Handler();
        StatusBarUtils.setStatusBarDarkMode(this, false);

        skipText = findViewById(R.id.tv_skip);
        adContainer = findViewById(R.id.fl_splash_container);
        WeatherNotification.cancelNotification(this , 18);
        showVersion();
    }

    @Override
    protected void onDestroy(){
        super.onDestroy();
        // Drops the delayed privacy-dialog post and the fallback timer so neither runs after the
        // activity is destroyed.
        if (mainHandler != null)mainHandler.removeCallbacksAndMessages(null);
        if (handler != null)handler.removeCallbacksAndMessages(null);
        countDownTimer.cancel();

    }
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }
    /**
     * The timer starts before the request so that, even if getAdData2 throws and the exception is
     * caught, navigation still follows after 10 s. Success and error both lead to loadSplashAd, so
     * a failed fetch still tries the ad.
     */
    private void requestAdData(){
        countDownTimer.start();
        try {
            AdManager.getAdData2(this, new HttpCallback() {
                @Override
                public void onError(String errorMsg) {
                    loadSplashAd();
                }
                @Override
                public void onSuccess(Object result) {
                    loadSplashAd();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
    /**
     * Set by either ad callback; once true, the timer's finish no longer navigates.
     */
    private boolean adFinished = false;

    private void loadSplashAd() {
        AdManager.getSplAd(this, adContainer, skipText, new AdvertUtilsCsj.Showed() {
            @Override
            public void showed(boolean isTheOneAd) {
            }

            @Override
            public void close() {
                adFinished = true;
                goToMain();
            }

            @Override
            public void error(String message) {
                adFinished = true;
                goToMain();
            }
        });

    }

    /**
     * 显示版本
     * */
    private void showVersion() {
        versionText = findViewById(R.id.tv_version);
        String versionName = AppUtil2.getVersionName(this);
        // An empty version name leaves the layout's text in place.
        if (!CharSequenceUtils.isEmpty(versionName)) {
            versionText.setText("版本" + versionName);
        }
    }
    private boolean firstLaunch = true;
    private void goToMain(){
        // Once only: the timer and a late ad callback may both get here.
        if (isFinishing()) return;
        // Clearing the flag here means later launches skip the consent dialog and go straight to
        // the ad.
        MmkvPreferences.putBoolean(SplashSGActivity.this,"one_start_weather",false);
        Intent intent = new Intent(SplashSGActivity.this, MainActivity.class);
        startActivity(intent);
        finish();
    }
    @Override
    protected void onResume() {
        super.onResume();
        if (!hasResumed) {
            hasResumed = true;
            firstLaunch = MmkvPreferences.getBoolean(SplashSGActivity.this,"one_start_weather",true);
            // The stored flag defaults to true, so a fresh install shows the consent dialog.
            if (firstLaunch){
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        splashDialog = new PrivacyPolicyDialog(SplashSGActivity.this);
                        splashDialog.setListener(new PrivacyPolicyDialog.PrivacyListener() {
                            @Override
                            public void onAgree() {
                                splashDialog.dismiss();
                                // Main-process setup runs only after consent, and before any ad
                                // request.
                                LeakCanaryApplication.getInstance().initMainProcess();
                                requestAdData();
                            }

                            @Override
                            public void onRefuse() {
                                // Refusing closes the splash without reaching MainActivity, so the
                                // flag stays true and the dialog returns on the next launch.
                                finish();
                            }
                        });
                        // The check matters because the dialog appears 200 ms later, when the
                        // activity may already be finishing.
                        if (!isFinishing() && !splashDialog.isShowing()) {
                            splashDialog.show();
                        }
                    }
                }, 200);

            }else {
                // Skips setup when startupOk reports it has already run.
                if (!LeakCanaryApplication.startupOk){
                    LeakCanaryApplication.getInstance().initMainProcess();
                }
                requestAdData();
            }
        }
    }
}
