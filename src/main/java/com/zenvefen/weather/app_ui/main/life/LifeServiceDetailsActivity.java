/*
 * Shows the detail page for one life index: initView reads the bean, the city name and an ad flag
 * from the intent extras and finds the views, then initData fills them from the bean and loads a
 * feed ad at the bottom. When the flag is set, both the title-bar back and the hardware back key
 * show a rewarded video instead of closing. The activity then finishes only when that video
 * reports an error or closes. Once a video has been shown, back closes the screen normally.
 */
package com.zenvefen.weather.app_ui.main.life;

import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvefen.weather.R;
import com.zenvefen.weather.advert.manager.AdManager;
import com.zenvefen.weather.advert.manager.AdvertUtilsCsj;
import com.zenvefen.weather.base.BaseActivity2;
import com.zenvefen.weather.bean.weather.SuggestionBean;
import com.zenvefen.weather.util.FastClickUtils;
import com.zenvefen.weather.util.ImageLoadUtils;

/**
 * 生活指数详情
 */
public class LifeServiceDetailsActivity extends BaseActivity2 {

    private FrameLayout express_container_bottom;

    /**
     * Set from the "lefe" extra; it stays false unless the caller asks for the rewarded video on
     * leaving.
     */
    private boolean needPopAd = false;
    int popTime = 0;
    int maxPopTime = 8;

    private void initCsj() {
        // Fills the bottom container with a feed ad; it runs from initData and needs initView to
        // have found the container first.
        AdManager.getAddFeedsMax(mContext, express_container_bottom);
    }

    private SuggestionBean suggestionBean;
    private String name;
    private ImageView iv_life_service;//生活指数图标
    private TextView tv_life_service_title;
    private TextView tv_life_service_state;
    private TextView tv_life_service_content;//详细信息
    private TextView tv_city;
    private TextView tv_temperature;
    private TextView tv_weather;
    private ImageView iv_weather;


    @Override
    public int getLayoutId() {
        return R.layout.activity_life_service_details;
    }

    @Override
    public void initView() {
        super.initView();
        Bundle extras = getIntent().getExtras();
        getIntentData(extras);
        // initData dereferences suggestionBean on every line, so this extra must hold a
        // SuggestionBean.
        suggestionBean = (SuggestionBean) extras.getSerializable("bean_data");
        name = extras.getString("city_name");
        setTitleBar(false, suggestionBean.getType(), null, null, R.drawable.icon_back_black, 0, null);
        tv_city = findViewById(R.id.tv_city);
        iv_weather = findViewById(R.id.iv_weather);
        tv_weather = findViewById(R.id.tv_weather);
        tv_temperature = findViewById(R.id.tv_temperature);
        tv_life_service_title = findViewById(R.id.tv_life_service_title);
        iv_life_service = findViewById(R.id.iv_life_service);
        tv_life_service_state = findViewById(R.id.tv_life_service_state);
        tv_life_service_content = findViewById(R.id.tv_life_service_content);
        express_container_bottom = findViewById(R.id.express_container_bottom);

        // Starts loading the rewarded video now so it can be ready when back triggers
        // showReWardVideo.
        AdManager.getRewardVideoData(this);//预加载激励视频广告
    }

    private void getIntentData(Bundle extras) {
        needPopAd = extras.getBoolean("lefe", false);
    }

    @Override
    public void initData() {
        super.initData();
        tv_city.setText(name);
        tv_weather.setText(suggestionBean.getWeatherText());
        tv_temperature.setText(suggestionBean.getTemperature());
        iv_life_service.setImageResource(suggestionBean.getImageId());
        tv_life_service_title.setText(suggestionBean.getType());
        tv_life_service_state.setText(suggestionBean.getBrief());
        // The leading spaces indent the first line of the details paragraph.
        tv_life_service_content.setText("      " + suggestionBean.getDetails());
        // iv_life_service already shows the bundled resource from getImageId; this loads the
        // bean's image path into the same view.
        ImageLoadUtils.loadImage(mContext, iv_life_service, suggestionBean.getPath());
        ImageLoadUtils.loadImage(mContext, iv_weather, suggestionBean.getWeatherPath());

        initCsj();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onLeftClick() {
        // The screen does not close here; finish comes later from the video's error or close
        // callback.
        if (!isShowAd && needPopAd) {
            showReWardVideo();
        } else {
            finish();
        }
    }

    /**
     * Written by the showed callback; once true, both back paths skip the video and close
     * directly.
     */
    boolean isShowAd = false;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // dealBack consumes the back key when it starts the video; any other key falls through to
        // the default handling.
        if (!isShowAd && needPopAd && dealBack(keyCode, event)) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    private void showReWardVideo() {
        AdManager.showRewardVideo(this, new AdvertUtilsCsj.Showed() {
            @Override
            public void showed(boolean showed) {
                // Records whether the video actually appeared, so a second back press closes the
                // screen instead of asking again.
                isShowAd = showed;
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

    private boolean dealBack(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            // A back press that comes right after another is still consumed but does not start a
            // second video.
            if (!FastClickUtils.isFastClick()) {
                showReWardVideo();
            }
            return true;//拦截，不要系统再次分发事件
        } else {
            return false;
        }
    }
}
