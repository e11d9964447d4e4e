/*
 * Stand-in for PrivacySentry (com.yl.lib.privacy_proxy): the proxied system calls this app makes,
 * passed straight to Android (in visitor mode, see PrivacySentryBuilder, they answer empty).
 */
package com.yl.lib.privacy_proxy;

import android.app.ActivityManager;
import android.content.ContentResolver;
import android.provider.Settings;

import com.yl.lib.sentry.hook.PrivacySentry;

import java.util.ArrayList;
import java.util.List;

public class PrivacyProxyCall {

    public static final class Proxy {

        private Proxy() {
        }

        public static List<ActivityManager.RunningAppProcessInfo> getRunningAppProcesses(ActivityManager manager) {
            if (PrivacySentry.Privacy.INSTANCE.inVisitorModel()) {
                return new ArrayList<>();
            }
            return manager.getRunningAppProcesses();
        }

        /** Settings.Secure.getString. */
        public static String getString(ContentResolver resolver, String name) {
            if (PrivacySentry.Privacy.INSTANCE.inVisitorModel()) {
                return "";
            }
            return Settings.Secure.getString(resolver, name);
        }
    }
}
