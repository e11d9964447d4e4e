/*
 * Shows one life-index suggestion. initView reads the intent extras (the "bean_data"
 * SuggestionBean, "city_name" and the "lefe" flag) and binds the views, and initData fills them,
 * loads both images and puts a feed ad into the ad container. Leaving is gated: while the "lefe"
 * flag is true and no reward video has reported showing, the back key and the title bar's left
 * button both request a reward video instead of finishing. The activity then finishes when that
 * video closes or fails. The video's showed callback stores its flag in rewardShown, and once that
 * is true, back and the left button leave normally.
 */
package com.zenvefen.weather.activities.life;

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
import com.zenvefen.weather.util.LogUtil;
import com.zenvefen.weather.util.helper.ActivityHelper;

/**
 * Shows one SuggestionBean passed in the intent extras, and is registered with
 * ActivityHelper's activity stack from initView until onDestroy.
 */
public class LifeServiceDetailsActivity extends BaseActivity2 {
    private ImageView iconView;
    private SuggestionBean suggestion;
    private TextView cityNameView;
    private TextView temperatureView;
    private TextView weatherTextView;
    private TextView typeView;
    private TextView briefView;
    private TextView detailsView;
    private ImageView weatherIconView;
    private String cityName;
    private FrameLayout adContainer;
    /**
     * Written only by the reward video's showed callback; while false and fromLife is true, back
     * and the left button request the video instead of leaving.
     */
    boolean rewardShown = false;
    int keyPressCount = 0;
    /**
     * Read from the "lefe" extra and false when that extra is absent, which makes back and the
     * left button finish normally.
     */
    private boolean fromLife = false;


    private void loadArguments(Bundle bundle) {
        fromLife = bundle.getBoolean("lefe", false);
    }

    private void showFeedAds() {
        AdManager.getAddFeedsMax(mContext, adContainer);
    }

    private void showRewardVideo() {
        // No request is made when FastClickUtils reports a fast click; otherwise both close and
        // error finish the activity, so the video's outcome decides the exit.
        if (!FastClickUtils.isFastClick()) {
            AdManager.getRewardVideoAd(LifeServiceDetailsActivity.this, new AdvertUtilsCsj.Showed() {
                @Override
                public void close() {
                    finish();
                }

                @Override
                public void error(String message) {
                    finish();
                }

                @Override
                public void showed(boolean rewardShown) {
                    LifeServiceDetailsActivity.this.rewardShown = rewardShown;
                }
            });
        }
    }

    /**
     * Consumes only the ACTION_DOWN of the back key; the back key's up event and every other key
     * return false, so onKeyDown hands them to the superclass.
     */
    private boolean handleBackKey(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            showRewardVideo();
            return true;
        }
        return false;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_lift_service_details;
    }

    @Override
    public void initView() {
        super.initView();
        ActivityHelper.addActivity(this);
        Bundle bundle = getIntent().getExtras();
        loadArguments(bundle);
        // Both the bundle and the bean are used with no null check, so callers must put a
        // SuggestionBean under "bean_data".
        suggestion = (SuggestionBean) bundle.getSerializable("bean_data");
        cityName = bundle.getString("city_name");
        setTitleBar(false, suggestion.getType(), null, null, 2131230914, 0, null);
        cityNameView = findViewById(R.id.tv_city_name);
        weatherIconView = findViewById(R.id.img_weather_icon);
        weatherTextView = findViewById(R.id.tv_weather_text);
        temperatureView = findViewById(R.id.tv_weather_temperature);
        typeView = findViewById(R.id.tv_type);
        iconView = findViewById(R.id.img_icon);
        briefView = findViewById(R.id.tv_brief);
        detailsView = findViewById(R.id.tv_details);
        adContainer = findViewById(R.id.fl_ad_container);
    }

    @Override
    public void initData() {
        super.initData();
        cityNameView.setText(cityName);
        weatherTextView.setText(suggestion.getWeatherText());
        temperatureView.setText(suggestion.getTemperature());
        // iconView first gets the bean's image resource, and the same view is passed to
        // ImageLoadUtils with getPath below.
        iconView.setImageResource(suggestion.getImageId());
        typeView.setText(suggestion.getType());
        briefView.setText(suggestion.getBrief());
        // Six leading spaces indent the first line of the details text.
        detailsView.setText("      " + suggestion.getDetails());

        ImageLoadUtils.loadImage(mContext, iconView, suggestion.getPath());
        ImageLoadUtils.loadImage(mContext, weatherIconView, suggestion.getWeatherPath());
        // Uses adContainer found in initView, so initView must have run first.
        showFeedAds();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityHelper.removeActivity(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        LogUtil.debug("number", keyPressCount + "");
        LogUtil.debug("shenghuo", rewardShown + "---" + fromLife);
        // Until the reward video has been shown, back opens the video instead of leaving
        if (!rewardShown && fromLife) {
            if (handleBackKey(keyCode, event)) {
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onLeftClick() {
        super.onLeftClick();
        // Same gate as onKeyDown, applied after the superclass handling: request the video while
        // it has not shown, otherwise finish here.
        if (!rewardShown && fromLife) {
            showRewardVideo();
        } else {
            finish();
        }

    }
}
