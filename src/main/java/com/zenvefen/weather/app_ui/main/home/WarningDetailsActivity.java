/*
 * Shows one weather alarm from the bean_data extra: background from its level, image from its
 * path, publish time, a state line joining type, level and status, and the title with description.
 * A bottom feed ad and a full-screen video ad load first, and leaving by back key or title bar
 * goes through the video ad, which finishes the activity on close or error.
 */
package com.zenvefen.weather.app_ui.main.home;

import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvefen.weather.R;
import com.zenvefen.weather.advert.manager.AdManager;
import com.zenvefen.weather.advert.manager.AdvertUtilsCsj;
import com.zenvefen.weather.base.BaseActivity;
import com.zenvefen.weather.bean.weather.WeatherAlarmsBean;
import com.zenvefen.weather.util.FastClickUtils;

public class WarningDetailsActivity extends BaseActivity {
    private TextView contentText, timeText, stateText;
    private ImageView alarmImage;
    private FrameLayout backgroundLayout, bottomAdContainer;
    private WeatherAlarmsBean alarmBean;
    private boolean isExiting;

    @Override
    public int getLayoutId() {
        return R.layout.activity_warning_details;
    }

    @Override
    public void initView() {
        super.initView();
        bottomAdContainer = findViewById(R.id.express_container_bottom);
        loadAds();
        //不可滑动返回
        canFinish = false;
        Bundle arguments = getIntent().getExtras();
        alarmBean = (WeatherAlarmsBean) arguments.getSerializable("bean_data");
        setTitleBar(false, arguments.getString("city_name"), null, null, R.drawable.icon_back_black, 0, null);
        contentText = findViewById(R.id.tv_content);
        timeText = findViewById(R.id.tv_time);
        stateText = findViewById(R.id.tv_state);
        alarmImage = findViewById(R.id.iv_image);
        backgroundLayout = findViewById(R.id.fl_background);
        WeatherAlarmsBean.setAlarmsBackground(backgroundLayout, alarmBean.getLevel());
        WeatherAlarmsBean.setAlarmsImage(this, alarmImage, alarmBean.getPath());
        timeText.setText(alarmBean.getPub_date() + "   发布");
        // Joined with no separator; the content line below is indented with six spaces and joins
        // title and description with a comma.
        stateText.setText(alarmBean.getType() + alarmBean.getLevel() + alarmBean.getStatus());
        contentText.setText("      " + alarmBean.getTitle() + "," + alarmBean.getDescription());
    }

    private void loadAds() {
        AdManager.getAddFeedsMax(mContext, bottomAdContainer);
        AdManager.getFullVideoData(this);
    }

    @Override
    public void onLeftClick() {
        showExitAd();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // While isExiting is false, handleBackKey decides; a false result lets the key reach
        // super.
        if (!isExiting && handleBackKey(keyCode, event)) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private boolean handleBackKey(int keyCode, KeyEvent event) {
        // Only a back key down is handled: inside the fast-click window it is swallowed without an
        // ad, otherwise the exit ad is shown; both return true so the key goes no further. Other
        // keys and key-up return false.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (FastClickUtils.isFastClick()) {
                return true;
            } else {
                showExitAd();
            }
            return true;
        }
        return false;
    }

    private void showExitAd() {
        AdManager.showFullVideo(this, new AdvertUtilsCsj.Showed() {
            @Override
            public void showed(boolean isSuccess) {
            }

            @Override
            public void error(String error) {
                finish();
            }

            @Override
            public void close() {
                finish();
            }
        });
    }
}
