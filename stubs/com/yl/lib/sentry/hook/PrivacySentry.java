/*
 * Stand-in for PrivacySentry (com.yl.lib.sentry.hook): the entry points this app calls. The proxied
 * calls (privacy_proxy.PrivacyProxyCall) pass through to Android; no result file is written (this
 * app turns file results off).
 */
package com.yl.lib.sentry.hook;

import android.app.Application;

public class PrivacySentry {

    public static final class Privacy {

        public static final Privacy INSTANCE = new Privacy();

        private volatile PrivacySentryBuilder builder;
        private volatile boolean privacyShown;

        private Privacy() {
        }

        public void init(Application app, PrivacySentryBuilder config) {
            builder = config;
        }

        /** Records that the privacy notice has been shown to the user. */
        public void updatePrivacyShow() {
            privacyShown = true;
        }

        /** Whether updatePrivacyShow has been called. */
        public boolean hasShowPrivacy() {
            return privacyShown;
        }

        /** True when init was given a builder with visitor mode on. */
        public boolean inVisitorModel() {
            PrivacySentryBuilder b = builder;
            return b != null && b.visitorModel;
        }
    }
}
