/*
 * Runs the home screen: a pager that cannot be swiped holds a city pager, a weather details page
 * and an air page, plus a fourth web page only when AdManager.getAct yields a URL, and a
 * RadioGroup chooses the page. initContentView builds the pages, inflates one reusable quit dialog
 * layout whose frame receives an insert ad, and registers a screen on/off receiver that shares the
 * notification helper. Back presses move through shared state: the first opens the quit dialog;
 * after the user chooses to stay, one press reloads the insert ad and the next finishes. onDestroy
 * undoes each registration.
 */
package com.zenvefen.weather.app_ui.main.home;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.zenvefen.weather.R;
import com.zenvefen.weather.adapter.HomePagerAdapter;
import com.zenvefen.weather.advert.manager.AdManager;
import com.zenvefen.weather.activities.reward.RewardWebFragment;
import com.zenvefen.weather.fragment.AirFragment;
import com.zenvefen.weather.fragment.WeatherDetManagerFragment;
import com.zenvefen.weather.fragment.CityPagerFragment;
import com.zenvefen.weather.application.LeakCanaryApplication;
import com.zenvefen.weather.base.BaseNoSwipeBackActivity;
import com.zenvefen.weather.bean.Event.GuideEvent;
import com.zenvefen.weather.bean.Event.ToFragmentEvent;
import com.zenvefen.weather.broadcast.ScreenStatusReceiver;
import com.zenvefen.weather.notification.WeatherNotification;
import com.zenvefen.weather.util.FastClickUtils;
import com.zenvefen.weather.util.LogUtil;
import com.zenvefen.weather.util.MmkvPreferences;
import com.zenvefen.weather.util.StartTimeStore;
import com.zenvefen.weather.util.StatusBarUtils;
import com.zenvefen.weather.util.DisplayUtil;
import com.zenvefen.weather.util.CharSequenceUtils;
import com.zenvefen.weather.util.SharedInstanceHolder;
import com.zenvefen.weather.view.NoScrollViewPager;

import java.util.ArrayList;

import com.squareup.otto.Subscribe;

public class MainActivity extends BaseNoSwipeBackActivity implements View.OnClickListener {
    private RadioButton weatherTab, airTab, fuliTab;
    private NoScrollViewPager viewPager;
    private RadioGroup tabGroup;

    private HomePagerAdapter pagerAdapter;
    private ArrayList<Fragment> fragments;
    private FrameLayout insertAdContainer;
    private CityPagerFragment homeFragment;
    private WeatherDetManagerFragment weatherDetailsFragment;
    private AirFragment airQualityFragment;

    private ScreenStatusReceiver screenReceiver;
    /**
     * Counts back presses made after the user chose to stay in the quit dialog; once it is 1, the
     * next back press finishes the activity.
     */
    private int backPressCount = 0;
    private String adUrl = null;
    /**
     * The same instance is handed to the screen receiver in initContentView and checked in
     * onResume.
     */
    private WeatherNotification notificationHelper = new WeatherNotification();
    private ImageView homeImage;

    @Override
    public int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    public void initContentView() {
        super.initContentView();
        // Paired with the unregister call in onDestroy.
        SharedInstanceHolder.getInstance().register(this);
        homeImage = findViewById(R.id.home_iv);
        fuliTab = findViewById(R.id.rb_fuli);
        weatherTab = findViewById(R.id.rb_weather);
        airTab = findViewById(R.id.rb_air);
        hideTitleBar();//隐藏标题栏
        setStatusBarMode(false);
        viewPager = findViewById(R.id.view_pager);
        tabGroup = findViewById(R.id.rb_array);
        viewPager.setNoScroll(true);
        // ViewPager keeps this many pages on each side of the current one, so with at most four
        // pages every page stays created while tabs are switched.
        viewPager.setOffscreenPageLimit(3);

        fragments = new ArrayList<>();
        homeFragment = new CityPagerFragment();
        fragments.add(homeFragment);
        weatherDetailsFragment = new WeatherDetManagerFragment();
        fragments.add(weatherDetailsFragment);
        airQualityFragment = new AirFragment();
        fragments.add(airQualityFragment);
        // An empty result keeps three pages and hides the fuli tab and home image; a URL adds the
        // web page at index 3 and shows both, so the tab that selects index 3 is visible only when
        // that page exists.
        adUrl = AdManager.getAct(this, homeImage);
        if (CharSequenceUtils.isEmpty(adUrl)) {
            homeImage.setVisibility(View.GONE);
            fuliTab.setVisibility(View.GONE);
        } else {
            RewardWebFragment adWebFragment = new RewardWebFragment();
            Bundle args = new Bundle();
            args.putString("url", adUrl);
            adWebFragment.setArguments(args);
            fragments.add(adWebFragment);
            homeImage.setVisibility(View.VISIBLE);
            fuliTab.setVisibility(View.VISIBLE);
        }
        if (!CharSequenceUtils.isEmpty(AdManager.tabTitle)) {
            fuliTab.setText(AdManager.tabTitle);
        }
        pagerAdapter = new HomePagerAdapter(getSupportFragmentManager(), fragments, null);
        viewPager.setAdapter(pagerAdapter);
        // Inflated once with no parent and reused by every showQuitDialog call; its dialog_frame
        // holds the insert ad.
        quitLayout = LayoutInflater.from(this).inflate(R.layout.layout_quit, null);
        insertAdContainer = quitLayout.findViewById(R.id.dialog_frame);
        loadInsertAd();
        registerScreenReceiver();
        // Only valid after registerScreenReceiver, which creates screenReceiver.
        screenReceiver.setNotificationHelper(notificationHelper);
        logStartupTime();
    }

    /**
     * Adds the two stored start times and logs the sum; for example 800 and 0 log "800".
     */
    private void logStartupTime() {
        long coldStartTime = StartTimeStore.getTime("cold_start");
        long hotStartTime = StartTimeStore.getTime("hot_start");
        long startTime = coldStartTime + hotStartTime;
        LogUtil.log("startTime", startTime + "");
    }

    View quitLayout;
    /**
     * Set by loadInsertAd to 90% of the screen width, the same share showQuitDialog gives the
     * dialog window.
     */
    int dialogWidth;
    /**
     * Becomes true when the user taps stay in the quit dialog and is never reset, so later back
     * presses skip the dialog.
     */
    boolean stayConfirmed = false;

    /**
     * Width example: a 1080-pixel-wide screen gives 0.9 × 1080 = 972 for the ad. Called at
     * start-up and again on the first back press after the user chose to stay.
     */
    private void loadInsertAd() {
        Context context = getApplicationContext();
        dialogWidth = (int) (0.9f * DisplayUtil.getScreenWidth(context));
        AdManager.getInsertAdWithWeight(this, insertAdContainer, dialogWidth);
    }


    @Override
    protected void onResume() {
        super.onResume();
        LeakCanaryApplication.getInstance().initBugly();
        // Turns the notification on once, the first time it is allowed; later the user's choice in
        // the settings stands.
        if (notificationHelper.canShowNotification(this)) {
            MmkvPreferences.putBoolean(this, "open_notification", true);
            notificationHelper.showNotification(this);
            MmkvPreferences.putBoolean(this, "isShow", false);
        }
    }

    @Override
    public void initData() {
        super.initData();
        // 设置监听，点击tab跳转到不同fragment
        tabGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.rb_home: // 城市列表
                        viewPager.setCurrentItem(0, false);
                        break;
                    case R.id.rb_weather: // 天气
                        viewPager.setCurrentItem(1, false);
                        break;
                    case R.id.rb_air: // 空气质量
                        viewPager.setCurrentItem(2, false);
                        break;
                    case R.id.rb_fuli: // 福利
                        viewPager.setCurrentItem(3, false);
                        break;
                    default:
                        break;
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
    }

    @Subscribe
    public void toOtherFragment(ToFragmentEvent event) {
        if (event.getToWhere() == 0) {
            if (viewPager != null) {
                weatherTab.setChecked(true);
            }
        } else {
            if (viewPager != null) {
                airTab.setChecked(true);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == 3) {
            homeFragment.refreshAllWeather();
        } else if (resultCode == 2) {
            String originalCity = data.getStringExtra("city_name");
            homeFragment.selectCity(originalCity);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        String originalCity = intent.getStringExtra("city_name");
        if (homeFragment != null) {
            homeFragment.selectCity(originalCity);
        }
    }

    private void registerScreenReceiver() {
        screenReceiver = new ScreenStatusReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        registerReceiver(screenReceiver, filter);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (FastClickUtils.isFastClick()) {
            return true;
        } else {
            if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
                if (backPressCount >= 1) {
                    finish();
                } else {
                    handleBackPress();
                }
                return true;
            }
            return super.onKeyDown(keyCode, event);
        }
    }

    private void handleBackPress() {
        if (stayConfirmed) {
            loadInsertAd();
            backPressCount++;
        } else {
            showQuitDialog();
        }
    }

    /**
     * Builds a fresh Dialog each time but reuses the single quitLayout, so the button listeners
     * are rebound to the new dialog on every call.
     */
    private void showQuitDialog() {
        final Dialog alertDialog = new Dialog(this, R.style.mydialogstyle2);

        showQuitContent();
        TextView quitView = quitLayout.findViewById(R.id.tv_quit);
        TextView stayView = quitLayout.findViewById(R.id.tv_stay);

        // Skipped while the activity is finishing, so no window is opened for an activity that is
        // going away.
        if (!isFinishing()) {
            if (!alertDialog.isShowing()) {
                alertDialog.show();
            }
        }

        // A view can have only one parent, and quitLayout may still belong to a previous dialog's
        // window; setContentView below would throw if it were not removed. On the first call
        // getParent is null and the resulting exception is caught.
        try {
            ((ViewGroup) quitLayout.getParent()).removeView(quitLayout);
        } catch (Exception e) {
            e.printStackTrace();
        }

        Window win = alertDialog.getWindow();
        win.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = win.getAttributes();
        // 90% of the screen width, matching dialogWidth used for the insert ad inside the frame.
        lp.width = (int) (DisplayUtil.getScreenWidth(this) * 0.9);
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        win.setAttributes(lp);
        alertDialog.setContentView(quitLayout);
        // With both off, the dialog closes only through the quit or stay buttons.
        alertDialog.setCancelable(false);
        alertDialog.setCanceledOnTouchOutside(false);
        quitView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
                finish();
            }
        });

        stayView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
                stayConfirmed = true;
            }
        });
    }

    private void showQuitContent() {
        TextView title = quitLayout.findViewById(R.id.dialog_title);
        title.setText("是否退出?");
        TextView quitView = quitLayout.findViewById(R.id.tv_quit);
        quitView.setText("退出");
        TextView stayView = quitLayout.findViewById(R.id.tv_stay);
        stayView.setText("再看一会");
    }

    @Subscribe
    public void showFuliGuide(GuideEvent event) {
    }

    /**
     * Reacts only to message 1, which opens the quit dialog; onDestroy clears its queue.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg != null) {
                if (msg.what == 1) {
                    showQuitDialog();
                }
            }
        }
    };

    public void setStatusBarMode(boolean isLight) {
        StatusBarUtils.setStatusBarDarkMode(this, isLight);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops every pending message and callback so none can open the quit dialog after the
        // activity is gone.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        unregisterReceiver(screenReceiver);
        SharedInstanceHolder.getInstance().unregister(this);
        // Only a quit ends the process; a rotation or the system recreates the activity.
        if (isFinishing()) System.exit(0);
    }
}
