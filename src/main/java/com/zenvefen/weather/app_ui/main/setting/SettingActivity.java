/*
 * Settings screen with a notification switch, links that open the privacy policy and user
 * agreement in ArticleBrowserActivity, an about entry and a Bugly update check. initView inflates
 * the extra stub, wires the clicks and starts a contact request; its number and email are later
 * handed to AboutActivity. The switch, the open_notification flag in MmkvPreferences and the shown
 * notification are set together through setNotificationEnabled. onResume reconciles them with
 * whether the system allows notifications, prompting through one reused permission dialog.
 */
package com.zenvefen.weather.app_ui.main.setting;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.ViewStub;
import android.widget.Switch;
import android.widget.TextView;

import com.zenvefen.weather.R;
import com.zenvefen.weather.base.BaseActivity;
import com.zenvefen.weather.bean.weather.WeatherHomeDataBean;
import com.zenvefen.weather.http.ApiUrls;
import com.zenvefen.weather.http.HttpAsyncTaskRequest;
import com.zenvefen.weather.http.HttpCallback;
import com.zenvefen.weather.http.RequestConfig;
import com.zenvefen.weather.notification.WeatherNotification;
import com.zenvefen.weather.util.AppUtil2;
import com.zenvefen.weather.util.DialogUtils;
import com.zenvefen.weather.util.MmkvPreferences;
import com.zenvefen.weather.util.ToastUtil;
import com.zenvefen.weather.view.PrivacyPolicyDialog;
import com.tencent.bugly.beta.Beta;

public class SettingActivity extends BaseActivity {

    private WeatherNotification notificationHelper = new WeatherNotification();
    private Switch notifySwitch;
    /**
     * Stays true until a resume finds system notifications off. After that, any resume with them
     * allowed turns the switch on, whatever the stored flag says.
     */
    private boolean firstCheck = true;
    /**
     * Built on the first showPermissionDialog call and reshown on later calls, so its callback is
     * bound only once.
     */
    private Dialog permissionDialog;


    @Override
    public void initView() {
        super.initView();
        setTitleBar(false,"设置", null, null,
                R.drawable.icon_back_black,0,null);
        // Inflated before bindClicks looks up views, because views placed in the stub cannot be
        // found until it is inflated.
        inflateMoreView();
        bindClicks();
        // Asynchronous: contactNumber and contactEmail stay null until a successful response
        // arrives.
        loadContactInfo();
    }

    @Override
    public void onResume() {
        super.onResume();
        // With system notifications allowed, the stored choice is used. If it is off, the prompt
        // is shown once; the switch turns on by itself only when the user has just allowed them.
        if(notificationHelper.areNotificationsEnabled(SettingActivity.this)){
            boolean open = MmkvPreferences.getBoolean(SettingActivity.this, "open_notification", false);
            if(!open){
                if(!dialogShown){
                    showPermissionDialog();
                    dialogShown = true;
                }else if(!firstCheck){
                    open = true;
                }
            }
            // Example: with firstCheck true and a stored false, the switch goes off and the
            // notification is disabled. If an earlier resume saw notifications off, the switch
            // goes on.
            if(firstCheck){
                setNotificationEnabled(open);
            }else{
                setNotificationEnabled(true);
            }
        }else {
            setNotificationEnabled(false);
            firstCheck = false;
            if(!dialogShown){
                showPermissionDialog();
                dialogShown = true;
            }
        }
    }

    private void inflateMoreView() {
        ViewStub vsMore = findViewById(R.id.viewstub_more);
        vsMore.inflate();
    }

    /**
     * Limits the automatic prompt in onResume to once per activity instance. Clicks on the switch
     * call showPermissionDialog regardless of it.
     */
    private boolean dialogShown = false;

    private void bindClicks() {
        notifySwitch = findViewById(R.id.switchOpen);
        TextView versionView = findViewById(R.id.tv_version_name);
        String currentVersion = "目前版本：" + AppUtil2.getVersionName(this);
        versionView.setText(currentVersion);
        notifySwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The stored flag, not the switch's own toggled state, decides the new value: a
                // stored true turns it off and a stored false turns it on.
                boolean open = MmkvPreferences.getBoolean(SettingActivity.this, "open_notification", false);
                if(notificationHelper.areNotificationsEnabled(SettingActivity.this)){
                    if(open){
                        setNotificationEnabled(false);
                    }else {
                        setNotificationEnabled(true);
                    }
                }else {
                    // Without system permission the switch is forced back off and the prompt is
                    // shown.
                    setNotificationEnabled(false);
                    showPermissionDialog();
                }
            }
        });
        
        /**
         * 隐私政策
         */
        findViewById(R.id.ll_privacy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArticleBrowserActivity.startWithTitle(mContext,PrivacyPolicyDialog.PRIVACY_POLICY_URL,"隐私政策");
            }
        });

        /**
         * 用户协议
         */
        findViewById(R.id.ll_user).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArticleBrowserActivity.startWithTitle(mContext,PrivacyPolicyDialog.USER_AGREEMENT_URL,"用户协议");
            }
        });

        /**
         * 关于我们
         */
        findViewById(R.id.abort).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both values are still null if the contact request has not succeeded.
                // AboutActivity then leaves its contact lines unset.
                Bundle bundle = new Bundle();
                bundle.putString("contact_email", contactEmail);
                bundle.putString("contact_number", contactNumber);
                startActivity(AboutActivity.class,bundle);
            }
        });

        /**
         * 检查更新
         */
        findViewById(R.id.check_update).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hands the update check to Bugly's Beta module.
                Beta.checkUpgrade();
            }
        });
    }


    private void showPermissionDialog() {
        if(permissionDialog == null){
            permissionDialog = DialogUtils.showNotificationDialog(this, new DialogUtils.DialogCallback() {
                @Override
                public void onResult(boolean negativeButtonClick) {
                    // Only a result with negativeButtonClick true acts. The switch turns on if
                    // notifications are now allowed; otherwise the system notification settings
                    // open, and the next onResume re-evaluates.
                    if(negativeButtonClick){
                        if(notificationHelper.areNotificationsEnabled(SettingActivity.this)){
                            setNotificationEnabled(true);
                        }else {
                            notificationHelper.openNotificationSettings(SettingActivity.this);
                        }
                    }
                }
            });
        }else {
            permissionDialog.show();
        }
    }

    /**
     * Each call writes the flag and shows or disables the notification, even when nothing changed.
     * onResume calls it on every resume.
     */
    public void setNotificationEnabled(boolean enabled) {
        if(enabled){
            notifySwitch.setText("已开启");
            notifySwitch.setChecked(true);
            MmkvPreferences.putBoolean(this,"open_notification",true);
            notificationHelper.showNotification(this);
        }else {
            notifySwitch.setChecked(false);
            notifySwitch.setText("未开启");
            MmkvPreferences.putBoolean(this,"open_notification",false);
            notificationHelper.disableNotification(this);
        }
    }

    private String contactNumber;
    private String contactEmail;
    /**
     * GETs the contact endpoint, parsed as WeatherHomeDataBean. Error code "0" stores the number
     * and email; any other code toasts the server message, and a failed request toasts the error
     * code.
     */
    private void loadContactInfo(){
        RequestConfig httpRequest = new RequestConfig.Builder()
                .setUrl(ApiUrls.contactUrl())
                .setResponseClass(WeatherHomeDataBean.class)
                .build();
        HttpAsyncTaskRequest.onGet(mContext,httpRequest, new HttpCallback() {
            @Override
            public void onSuccess(Object object) {
                // A response of any other type is ignored without a toast.
                if (object instanceof WeatherHomeDataBean) {
                    WeatherHomeDataBean dataBean = (WeatherHomeDataBean) object;
                    if ("0".equals(dataBean.getError())) {
                        contactNumber = dataBean.getData().getContact_number();
                        contactEmail = dataBean.getData().getContact_email();
                    }else {
                        ToastUtil.showShortToast(mContext,dataBean.getMessage());
                    }
                }
            }

            @Override
            public void onError(String code) {
                ToastUtil.showShortToast(mContext,code);
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_setting;
    }
}
