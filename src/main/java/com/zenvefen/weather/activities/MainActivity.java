/*
 * Hosts the home screen: a pager of weather, forecast and air fragments that cannot be swiped,
 * switched by a radio tab group. A reward web page is added as a fourth page only when
 * AdManager.getAct returns a URL. initView builds the pages and inflates the exit-dialog layout,
 * whose container also receives the insert ad. It also registers a screen on/off receiver and
 * posts the notification the first time. Back presses step through keepWatching and
 * backPressCount, going from the exit dialog to an insert ad to finishing. onDestroy undoes the
 * receiver and holder registrations made in initView.
 */
package com.zenvefen.weather.activities;

import android.app.Dialog;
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

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.squareup.otto.Subscribe;

import com.zenvefen.weather.application.LeakCanaryApplication;
import com.zenvefen.weather.R;
import com.zenvefen.weather.adapter.HomePagerAdapter;
import com.zenvefen.weather.advert.manager.AdManager;
import com.zenvefen.weather.activities.reward.RewardWebFragment;
import com.zenvefen.weather.base.BaseActivity;
import com.zenvefen.weather.bean.Event.GuideEvent;
import com.zenvefen.weather.broadcast.ScreenStatusReceiver;
import com.zenvefen.weather.easypermissions.EasyPermissions;
import com.zenvefen.weather.fragment.AirFragment;
import com.zenvefen.weather.fragment.CityPagerFragment;
import com.zenvefen.weather.fragment.WeatherDetManagerFragment;
import com.zenvefen.weather.notification.WeatherNotification;
import com.zenvefen.weather.util.CharSequenceUtils;
import com.zenvefen.weather.util.DisplayUtil2;
import com.zenvefen.weather.util.FastClickUtils;
import com.zenvefen.weather.util.MmkvPreferences;
import com.zenvefen.weather.util.SharedInstanceHolder;
import com.zenvefen.weather.util.StatusBarUtils;
import com.zenvefen.weather.util.VersionChecker;
import com.zenvefen.weather.view.NoScrollViewPager;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends BaseActivity implements View.OnClickListener, EasyPermissions.PermissionCallbacks {
    /**
     * Pages in pager order: 0 city pager, 1 forecast manager, 2 air, and 3 the reward web fragment
     * only when an ad URL exists; the tab switch in initEvent relies on these indices.
     */
    private ArrayList<Fragment> fragments;
    private HomePagerAdapter pagerAdapter;
    private NoScrollViewPager viewPager;
    private RadioGroup tabGroup;
    private CityPagerFragment weatherFragment;
    private WeatherDetManagerFragment forecastFragment;
    private AirFragment airFragment;

    private ImageView adImageView;
    /**
     * Result of AdManager.getAct; an empty value means no reward page and a hidden reward tab.
     */
    private String adUrl = null;
    /**
     * The rb_fuli tab, hidden whenever page 3 does not exist, so its tab index is reachable only
     * alongside the reward page.
     */
    private RadioButton adTabButton;

    private ScreenStatusReceiver screenReceiver;

    /*
    * 插屏广告，手动调用
    * */
    private void showInsertAd() {
        // Insert-ad width is 90% of the screen width in dp, e.g. a 360 dp wide screen gives 324.
        // The ad goes into adContainer, which lives inside the exit-dialog layout, so initView
        // must inflate that layout before the first call.
        adWidth = (int) (DisplayUtil2.getScreenWidthDp(getApplicationContext()) * 0.9F);
        AdManager.getInsertAdWithWeight(this,adContainer, adWidth);
    }

    /*
    * 右键返回提示退出
    * */
    private int backPressCount = 0;

    /**
     * Reached only while backPressCount is 0. Before the user has chosen to stay, it opens the
     * exit dialog; after choosing stay, it shows an insert ad and raises the count to 1, so the
     * next back press in onKeyDown finishes. Trace: back opens the dialog, stay, back shows the
     * ad, back finishes.
     */
    private void handleBackPress() {
        if (keepWatching) {
            showInsertAd();
            backPressCount++;
        } else {
            showExitDialog();
        }
    }

    @LayoutRes
    @Override
    public int getLayoutId() {
        return R.layout.activity_main;
    }

    /**
     * One helper shared by the startup notification in initView and the screen receiver, which
     * gets it through setNotificationHelper.
     */
    private WeatherNotification notificationHelper = new WeatherNotification();

    /*
    * 监听锁屏广播
    * */
    private void registerScreenReceiver(){
        // The field keeps the only reference onDestroy uses to unregister, so this should run
        // once, from initView; a second call would replace the reference to the first registered
        // receiver.
        screenReceiver = new ScreenStatusReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        registerReceiver(screenReceiver,filter);
        screenReceiver.setNotificationHelper(notificationHelper);
    }

    /**
     * Created with the thread that builds the activity, the main thread; a message whose what is 1
     * opens the exit dialog, and onDestroy clears any pending messages.
     */
    private Handler messageHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg != null && msg.what==1){
                showExitDialog();
            }
        }
    };
    /**
     * Inflated once in initView and reused by every exit dialog; it also holds adContainer for the
     * insert ad.
     */
    View exitDialogView;
    private FrameLayout adContainer;

    /**
     * Builds a new Dialog on each call around the shared exitDialogView, with fixed texts and a
     * width of 90% of the screen, and turns off closing by the back key or an outside touch.
     */
    private void showExitDialog() {
        //这个相当于showDialog设置dialog的样式主题等
        final Dialog exitDialog = new Dialog(this, R.style.CleanerDialog);

        TextView tv = exitDialogView.findViewById(R.id.dialogContent);
        tv.setText("是否退出?");
        final TextView mBtnExit = exitDialogView.findViewById(R.id.btn_exit);
        mBtnExit.setText("退出");
        final TextView mBtnDisMiss = exitDialogView.findViewById(R.id.btn_stay);
        mBtnDisMiss.setText("再看一会");

        // Showing is skipped while the activity is finishing, so no dialog window is added for an
        // activity that is going away.
        if (!isFinishing()) {
            if (!exitDialog.isShowing()) {
                exitDialog.show();
            }
        }


        // A view can have only one parent, so the shared view is detached from the previous dialog
        // before setContentView; when it has no parent yet, the exception from removeView is
        // caught here.
        try {
            //很重要,在inflate进来的时候把这个以前的布局什么的全部要remove了
            //不然没效果
            ViewGroup layout = (ViewGroup) exitDialogView.getParent();
            layout.removeView(exitDialogView);

        } catch (Exception e) {
            e.printStackTrace();
        }

        Window window = exitDialog.getWindow();
        //填充我们自己布局到dialog里面去
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();

        // Dialog width in pixels is 90% of the screen, e.g. 1080 px gives 972; height wraps the
        // content.
        lp.width = (int) (0.9 * DisplayUtil2.getScreenWidthPx(this));
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
        exitDialog.setContentView(exitDialogView);
        // With cancel and outside touch both off, the user leaves through the exit or stay button.
        exitDialog.setCancelable(false);
        exitDialog.setCanceledOnTouchOutside(false);
        // Exit dismisses the dialog first, then finishes, so the dialog window is gone before the
        // activity is torn down.
        mBtnExit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exitDialog.dismiss();
                finish();
            }
        });
        // Stay sets keepWatching, which makes the next back press in handleBackPress show an
        // insert ad instead of this dialog.
        mBtnDisMiss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exitDialog.dismiss();
                keepWatching = true;
            }
        });
    }

    /**
     * Set only by the stay button and not reset, so after one stay the back key no longer reopens
     * the dialog.
     */
    boolean keepWatching = false;

    /**
     * Insert-ad width in dp, recomputed on every showInsertAd call.
     */
    int adWidth;

    @Override
    protected void onResume(){
        super.onResume();
        LeakCanaryApplication.getInstance().initBugly();
    }
    @Subscribe
    public void showFuliGuide(GuideEvent guide) {
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {

    }

    /**
     * Persists a "Denied" flag, then forwards the denial to the city pager at page 0.
     */
    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        MmkvPreferences.putBoolean(mContext, "Denied", true);
        weatherFragment.onPermissionDenied();
    }

    public void setStatusBarDark(boolean dark){
        StatusBarUtils.setStatusBarDarkMode(this,dark);
    }
    @Override
    public void onClick(View v) {
    }

    @Override
    public void initEvent() {
        super.initEvent();
        // Maps each tab to its page index without scroll animation; rb_chu goes to 1 although
        // listed last, and rb_fuli's page 3 exists only when the reward fragment was added.
        tabGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.rb_di:
                        viewPager.setCurrentItem(0, false);
                        break;
                    case R.id.rb_mine:
                        viewPager.setCurrentItem(2, false);
                        break;
                    case R.id.rb_fuli:
                        viewPager.setCurrentItem(3, false);
                        break;
                    case R.id.rb_chu:
                        viewPager.setCurrentItem(1, false);
                        break;
                }
            }
        });
    }



    @Override
    public void initView() {
        super.initView();
        // Paired with the unregister call in onDestroy.
        SharedInstanceHolder.getInstance().register(this);

        com.yl.lib.sentry.hook.PrivacySentry.Privacy.INSTANCE.updatePrivacyShow();
        adImageView = findViewById(R.id.ad_image);
        adTabButton=findViewById(R.id.rb_fuli);
        hideTitle();
        setSwipeBackEnable(false);

        setStatusBarDark(false);
        viewPager = findViewById(R.id.viewpager);
        tabGroup = findViewById(R.id.rg_tab);
        viewPager.setNoScroll(true);// 去除viewpager的滑动效果
        //加载所有的fragment
        viewPager.setOffscreenPageLimit(3);
        // With at most four pages and an offscreen limit of 3, every page stays created while tabs
        // switch; the add order below fixes the indices used in initEvent.
        fragments = new ArrayList<>();
        weatherFragment = new CityPagerFragment();
        fragments.add(weatherFragment);

        forecastFragment = new WeatherDetManagerFragment();
        fragments.add(forecastFragment);

        airFragment = new AirFragment();
        fragments.add(airFragment);

        // getAct also receives adImageView and returns the reward page URL; an empty result hides
        // both the image and the reward tab and leaves three pages.
        adUrl = AdManager.getAct(this, adImageView);
        if (!CharSequenceUtils.isEmpty(adUrl)) {
            Fragment rewardWebFragment = new RewardWebFragment();
            Bundle args = new Bundle();
            args.putString("url", adUrl);
            rewardWebFragment.setArguments(args);
            fragments.add(rewardWebFragment);
            adImageView.setVisibility(View.VISIBLE);
            adTabButton.setVisibility(View.VISIBLE);
        } else {
            adImageView.setVisibility(View.GONE);
            adTabButton.setVisibility(View.GONE);
        }
        // A non-empty tab title held by AdManager replaces the reward tab's layout text.
        if (!CharSequenceUtils.isEmpty(AdManager.tabTitle)){
            adTabButton.setText(AdManager.tabTitle);
        }
        pagerAdapter = new HomePagerAdapter(getSupportFragmentManager(), fragments, null);
        viewPager.setAdapter(pagerAdapter);
        // Inflated without a parent so showExitDialog can attach it to each new Dialog; it must
        // exist before showInsertAd because adContainer comes from it.
        exitDialogView = LayoutInflater.from(this).inflate(R.layout.layout_csj_dialog, null);
        adContainer = exitDialogView.findViewById(R.id.ad_weight_contianer);

        // Loads the insert ad into the dialog's container at startup, before any back press.
        showInsertAd();

        registerScreenReceiver();
        // Posts the notification only while system notifications are enabled and "isShow" is still
        // true (its default); setting "isShow" to false afterwards makes later launches skip it.
        if (notificationHelper.areNotificationsEnabled(this)&&MmkvPreferences.getBoolean(MainActivity.this, "isShow", true)) {
            MmkvPreferences.putBoolean(MainActivity.this, "open_notification", true);
            notificationHelper.showNotification(this);
            MmkvPreferences.putBoolean(MainActivity.this, "isShow", false);
        }
        VersionChecker.checkVersionUpdate(this, true);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result code 3 reloads every city's weather; code 2 carries a "city_name" extra that the
        // city pager switches to; other codes do nothing here.
        if (resultCode == 3) {
            //更新数据
            weatherFragment.refreshAllWeather();
        } else if (resultCode == 2) {
            String cityName = data.getStringExtra("city_name");
            weatherFragment.selectCity(cityName);
        }
    }

    @Override
    protected void onDestroy(){
        super.onDestroy();
        // System.exit ends the process, so every cleanup step has to stay above it. Only a quit
        // ends it; a rotation or the system recreates the activity.
        if (messageHandler != null)messageHandler.removeCallbacksAndMessages(null);
        // Pairs with registerScreenReceiver in initView.
        unregisterReceiver(screenReceiver);
        SharedInstanceHolder.getInstance().unregister(this);
        if (isFinishing()) System.exit(0);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // When FastClickUtils.isFastClick reports true, the key is consumed with no action.
        if (FastClickUtils.isFastClick()) {
            return true;
        }
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            // The count reaches 1 only after the insert ad was shown, so this back press quits.
            if (backPressCount >= 1) {
                finish();
            } else {
                handleBackPress();
            }
            // A back key-down is consumed in both branches, so the default back handling does not
            // run for it.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passes the raw result to EasyPermissions with this activity as the callback receiver.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

}
