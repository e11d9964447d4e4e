/*
 * initView copies the city name, street and home bean from the launching intent into fragment
 * arguments and swaps the fragment into the container layout. The back key and exitWithAd both go
 * through showFullVideoAd. Leaving therefore waits on the ad callbacks, and only close or error
 * finishes the activity.
 */
package com.zenvefen.weather.activities.weather;

import android.os.Bundle;
import android.view.KeyEvent;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.zenvefen.weather.R;
import com.zenvefen.weather.advert.manager.AdManager;
import com.zenvefen.weather.advert.manager.AdvertUtilsCsj;
import com.zenvefen.weather.base.BaseActivity;
import com.zenvefen.weather.bean.WeatherHomeBean;
import com.zenvefen.weather.fragment.WeatherDetManagerFragment;

/**
 * Hosts a WeatherDetManagerFragment for one city and routes every exit through a full-screen video ad.
 */
public class WeatherDetailsActivity extends BaseActivity {

  @Override public int getLayoutId() {
    return R.layout.activity_weather_details;
  }

  @Override public void initView() {
    super.initView();
    hideTitle();
    FragmentManager fm = getSupportFragmentManager();
    FragmentTransaction trsansaction = fm.beginTransaction();
    Fragment fragment = new WeatherDetManagerFragment();
    Bundle bundle = new Bundle();
    bundle.putString("city_name", getIntent().getExtras().getString("city_name"));
    bundle.putString("Street", getIntent().getExtras().getString("Street"));
    // The cast throws ClassCastException if the caller stored another Serializable type under
    // "bean_data"; a missing extra passes through as null.
    bundle.putSerializable("bean_data",
        (WeatherHomeBean) getIntent().getExtras().getSerializable("bean_data"));
    // From this screen, is_hide is always false.
    bundle.putBoolean("is_hide", false);
    fragment.setArguments(bundle);
    trsansaction.replace(R.id.activity_weather_details_layout, fragment);
    trsansaction.commit();
  }

  /**
   * 监听物理按键的输入，返回键时先展示全屏视频广告
   *
   * @param keyCode 按键码
   * @param event 按键的事件
   */
  @Override public boolean onKeyDown(int keyCode, KeyEvent event) {
    // Back is consumed here, so the default back handling never runs.
    if (keyCode == KeyEvent.KEYCODE_BACK) {
      showFullVideoAd();
      return true;
    }
    return super.onKeyDown(keyCode, event);
  }

  /**
   * Gives callers outside the activity the same ad-then-finish exit as the back key.
   */
  public void exitWithAd() {
    showFullVideoAd();
  }

  private void showFullVideoAd() {
    AdManager.getFullVideoAd(this, new AdvertUtilsCsj.Showed() {
      // Nothing happens when the ad shows; the screen stays open until close or error.
      @Override public void showed(boolean isVideo) {
      }

      @Override public void close() {
        finish();
      }

      // An ad error also finishes the activity, so a failed ad still lets the user leave.
      @Override public void error(String msg) {
        finish();
      }
    });
  }
}
