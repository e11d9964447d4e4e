/*
 * Settings screen that links to the privacy policy, user agreement, about page and version check,
 * and drives a notification switch. initView inflates a view stub, wires the click listeners, then
 * fetches contact details in the background for the about page. The switch state lives in the
 * "open_notification" preference. Clicks toggle it only when system notifications are allowed and
 * otherwise open the system settings. onResume re-syncs the switch with the system permission each
 * time the screen returns.
 */
package com.zenvefen.weather.activities.setting;

import android.os.Bundle;
import android.view.View;
import android.view.ViewStub;
import android.widget.Switch;
import android.widget.TextView;

import com.zenvefen.weather.R;
import com.zenvefen.weather.activities.ArticleBrowserActivity;
import com.zenvefen.weather.base.BaseActivity;
import com.zenvefen.weather.bean.weather.WeatherHomeDataBean;
import com.zenvefen.weather.http.ApiUrls;
import com.zenvefen.weather.http.HttpAsyncTaskRequest;
import com.zenvefen.weather.http.HttpCallback;
import com.zenvefen.weather.http.RequestConfig;
import com.zenvefen.weather.notification.WeatherNotification;
import com.zenvefen.weather.util.AppUtil2;
import com.zenvefen.weather.util.MmkvPreferences;
import com.zenvefen.weather.util.ToastUtil;
import com.zenvefen.weather.util.VersionChecker;
import com.zenvefen.weather.view.PrivacyPolicyDialog;

public class SettingActivity extends BaseActivity {
    private String contactNumber;
    private String contactEmail;
    private WeatherNotification notifyHelper = new WeatherNotification();
    private Switch notifySwitch;
    /**
     * Stays true until onResume first finds system notifications disabled. After that, regaining
     * permission turns the switch on rather than restoring the stored flag.
     */
    private boolean initialState = true;

    private void bindViews() {
        notifySwitch = findViewById(R.id.notify_switch);

        TextView currentVersion = findViewById(R.id.versionCode);
        currentVersion.setText("目前版本：" + AppUtil2.getVersionName(this));

        notifySwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Without system permission the stored flag is left alone; onResume applies the
                // outcome when the user comes back from the settings page.
                if (!notifyHelper.areNotificationsEnabled(SettingActivity.this)) {
                    notifyHelper.openNotificationSettings(SettingActivity.this);
                    return;
                }
                if (MmkvPreferences.getBoolean(SettingActivity.this, "open_notification", false)) {
                    setNotificationEnabled(false);
                } else {
                    setNotificationEnabled(true);
                }
            }
        });

        findViewById(R.id.mPrivacyPolicy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ArticleBrowserActivity.startWithTitle(mContext, PrivacyPolicyDialog.PRIVACY_POLICY_URL, "隐私政策");
            }
        });
        findViewById(R.id.mUserAgreement).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ArticleBrowserActivity.startWithTitle(mContext, PrivacyPolicyDialog.USER_AGREEMENT_URL, "用户协议");
            }
        });
        findViewById(R.id.mAbout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // contactEmail and contactNumber are still null if loadContactInfo has not
                // succeeded yet, and AboutActivity then leaves its contact lines unset.
                Bundle args = new Bundle();
                args.putString("contact_email", contactEmail);
                args.putString("contact_number", contactNumber);
                startActivity(AboutActivity.class, args);
            }
        });
        findViewById(R.id.mCheckVersion).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                VersionChecker.checkVersionUpdate(SettingActivity.this, false);
            }
        });
    }

    /*获取联系电话和邮箱*/
    private void loadContactInfo() {
        RequestConfig.Builder builder = new RequestConfig.Builder();
        builder.setUrl(ApiUrls.contactUrl());
        builder.setResponseClass(WeatherHomeDataBean.class);
        RequestConfig config = builder.build();
        // Runs asynchronously. The two contact fields are filled only from a response whose error
        // code is "0"; otherwise the server message is toasted.
        HttpAsyncTaskRequest.onGet(mContext, config, new HttpCallback() {
            @Override
            public void onError(String msg) {
                ToastUtil.showLongToast(mContext, msg);
            }

            @Override
            public void onSuccess(Object response) {
                if (response instanceof WeatherHomeDataBean) {
                    WeatherHomeDataBean dataBean = (WeatherHomeDataBean) response;
                    if ("0".equals(dataBean.getError())) {
                        contactNumber = dataBean.getData().getContact_number();
                        contactEmail = dataBean.getData().getContact_email();
                    } else {
                        ToastUtil.showLongToast(mContext, dataBean.getMessage());
                    }
                }
            }
        });
    }

    private void inflateStubView() {
        ((ViewStub) findViewById(R.id.setting_stub_view)).inflate();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_setting;
    }

    @Override
    public void initView() {
        super.initView();
        setTitleBar(false, "设置", null, null, R.mipmap.back, 0, null);
        // The stub can be inflated only once, so this runs a single time from initView, before
        // bindViews looks up its views.
        inflateStubView();
        bindViews();
        loadContactInfo();
    }

    /**
     * Updates the switch text and check state and writes the preference. It shows the notification
     * when enabling or calls initBuilder when disabling, keeping the UI, the stored flag and the
     * helper in step.
     */
    public void setNotificationEnabled(boolean enabled) {
        if (enabled) {
            notifySwitch.setText("已开启");
            notifySwitch.setChecked(true);
            MmkvPreferences.putBoolean(this, "open_notification", true);
            notifyHelper.showNotification(this);
        } else {
            notifySwitch.setChecked(false);
            notifySwitch.setText("未开启");
            MmkvPreferences.putBoolean(this, "open_notification", false);
            notifyHelper.initBuilder(this);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Example: on the first resume with permission and a stored false, the switch shows off.
        // If permission is missing, the switch is forced off and initialState drops to false. Once
        // the user grants permission and returns, the next resume turns the switch on and stores
        // true.
        if (notifyHelper.areNotificationsEnabled(this)) {
            boolean status = MmkvPreferences.getBoolean(this, "open_notification", false);
            if (initialState) {
                setNotificationEnabled(status);
            } else {
                setNotificationEnabled(true);
            }
        } else {
            setNotificationEnabled(false);
            initialState = false;
        }
    }
}
