/*
 * Sends the installed version code to the server through HttpAsyncTaskRequest and compares it with
 * the returned VersionInfoBean. A strictly higher server code opens the update dialog; otherwise a
 * "latest version" toast is shown unless quietIfLatest is set.
 */
package com.zenvefen.weather.util;

import android.app.Activity;

import com.zenvefen.weather.bean.VersionInfoBean;
import com.zenvefen.weather.http.HttpAsyncTaskRequest;
import com.zenvefen.weather.http.HttpCallback;

public class VersionChecker {
    public static void checkVersionUpdate(final Activity activity, final boolean quietIfLatest) {
        final int versionCode = AppUtil2.getVersionCode(activity);
        HttpAsyncTaskRequest.onVersionUpdateGet(activity, versionCode, new HttpCallback() {
            @Override
            public void onSuccess(Object entity) {
                // A response of any other type, or an error, produces no feedback at all.
                if (entity instanceof VersionInfoBean) {
                    VersionInfoBean bean = (VersionInfoBean) entity;
                    // An equal code counts as up to date, so only a strictly larger server code
                    // shows the dialog.
                    if (bean.getCode() > versionCode) {
                        DialogUtils.showVersionDialog(activity, bean);
                    } else {
                        if (quietIfLatest) return;
                        ToastUtil.showShortToast(activity, "当前已经是最新版本");
                    }
                }
            }
            @Override
            public void onError(String msg) {
            }
        });
    }
}
