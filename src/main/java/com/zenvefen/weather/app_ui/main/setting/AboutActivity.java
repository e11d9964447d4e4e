/*
 * Shows the app version and the contact phone and email passed in as the extras contact_email and
 * contact_number. The contact lines are filled only when a number was passed.
 */
package com.zenvefen.weather.app_ui.main.setting;

import android.os.Bundle;
import android.widget.TextView;

import com.zenvefen.weather.R;
import com.zenvefen.weather.base.BaseActivity;
import com.zenvefen.weather.util.AppUtil2;

public class AboutActivity extends BaseActivity {

    private TextView mobileView;
    private TextView emailView;

    @Override
    public void initView() {
        super.initView();
        setTitleBar(false,"关于我们",null,null,
                R.drawable.icon_back_black,0,null);
        TextView versionView = findViewById(R.id.tv_version_name);
        String currentVersion = "目前版本：" + AppUtil2.getVersionName(this);
        versionView.setText(currentVersion);
        Bundle extras = getIntent().getExtras();
        String email  = extras.getString("contact_email");
        String mobile = extras.getString("contact_number");
        // The number alone decides whether both contact lines are set. SettingActivity passes null
        // for both until its contact request has succeeded.
        if (mobile != null) {
            mobileView = findViewById(R.id.tv_mobile);
            emailView = findViewById(R.id.tv_email);
            emailView.setText("联系邮箱：" + email);
            mobileView.setText("联系我们：" + mobile);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_about;
    }
}
