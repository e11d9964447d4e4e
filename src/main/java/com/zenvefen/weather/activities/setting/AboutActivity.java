/*
 * Shows the app version and, when the launching intent carries a contact number, the contact email
 * and phone passed as extras by the settings screen.
 */
package com.zenvefen.weather.activities.setting;

import android.os.Bundle;
import android.widget.TextView;

import com.zenvefen.weather.R;
import com.zenvefen.weather.base.BaseActivity;
import com.zenvefen.weather.util.AppUtil2;

public class AboutActivity extends BaseActivity {
    private TextView emailView;
    private TextView phoneView;

    @Override
    public int getLayoutId() {
        return R.layout.activity_about;
    }

    @Override
    public void initView() {
        super.initView();
        setTitleBar(false, "关于我们", null, null, R.mipmap.back, 0, null);
        TextView currentVersion = findViewById(R.id.versionCode);
        currentVersion.setText("目前版本：" + AppUtil2.getVersionName(this));
        // getExtras() is dereferenced without a null check, so the starting intent must carry a
        // bundle.
        Bundle args = getIntent().getExtras();
        String contact_email = args.getString("contact_email");// 联系邮件
        String contact_number = args.getString("contact_number");// 联系电话
        // Only the number decides; when it is present the email line is filled as well, whatever
        // the email value is.
        if (contact_number != null) {
            phoneView = findViewById(R.id.phone_tel);
            emailView = findViewById(R.id.email_tel);
            emailView.setText("联系邮箱：" + contact_email);
            phoneView.setText("联系我们：" + contact_number);
        }

    }
}
