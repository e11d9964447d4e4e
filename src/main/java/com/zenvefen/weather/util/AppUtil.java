package com.zenvefen.weather.util;

import android.content.Context;
import android.provider.Settings;

import com.yl.lib.privacy_proxy.PrivacyProxyCall;

public class AppUtil {

    /**
     * The device's ANDROID_ID, read through the privacy proxy like the other secure settings in
     * this app; "" when there is none.
     */
    public static String getDeviceId(Context context) {
        String androidId = PrivacyProxyCall.Proxy.getString(context.getContentResolver(),
                Settings.Secure.ANDROID_ID);
        return androidId == null ? "" : androidId;
    }
}
