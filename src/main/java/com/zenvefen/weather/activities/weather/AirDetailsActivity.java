/*
 * Hosts an AirFragment for one location, passing on the city name, street and coordinates from the
 * launching intent's extras. Leaving the screen, by the back key or exitWithAd, first requests a
 * full-screen video ad. The activity finishes only when that ad closes or reports an error.
 */
package com.zenvefen.weather.activities.weather;

import android.os.Bundle;
import android.view.KeyEvent;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.zenvefen.weather.R;
import com.zenvefen.weather.advert.manager.AdManager;
import com.zenvefen.weather.advert.manager.AdvertUtilsCsj;
import com.zenvefen.weather.base.BaseActivity;
import com.zenvefen.weather.fragment.AirFragment;

public class AirDetailsActivity extends BaseActivity {
    private String cityName;
    private String street;
    private String lonLat;

    @Override
    public int getLayoutId() {
        return R.layout.activity_air_details;
    }

    private void showExitAd() {
        // finish() is tied to close and error only; the showed callback does nothing, so the
        // activity stays open while the ad plays.
        AdManager.getFullVideoAd(this, new AdvertUtilsCsj.Showed() {
            @Override
            public void showed(boolean isShowed) {
            }

            @Override
            public void close() {
                finish();
            }

            @Override
            public void error(String str) {
                finish();
            }
        });
    }

    public void exitWithAd() {
        showExitAd();
    }

    @Override
    public void initView() {
        super.initView();
        hideTitle();

        // Extras must be present, since getExtras() is used without a null check.
        Bundle args = getIntent().getExtras();
        cityName = args.getString("city_name");// 城市名
        street = args.getString("Street");//街道
        lonLat = args.getString("longitude_latitude");// 经纬度

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        Fragment fragment;
        Bundle bundle;
        fragment = new AirFragment();
        bundle = new Bundle();
        bundle.putString("city_name", cityName);
        bundle.putString("longitude_latitude", lonLat);
        bundle.putString("Street", street);
        bundle.putBoolean("is_hide", false);
        fragment.setArguments(bundle);
        transaction.replace(R.id.content, fragment);
        transaction.commit();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean returnVal = true;
        switch (keyCode) {
            // Returning true consumes the back key, so the default back handling does not finish
            // the activity; showExitAd ends it instead.
            case KeyEvent.KEYCODE_BACK:
                showExitAd();
                break;
            default:
                returnVal = super.onKeyDown(keyCode, event);
                break;
        }
        return returnVal;
    }
}
