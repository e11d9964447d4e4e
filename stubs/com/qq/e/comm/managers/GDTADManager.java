/*
 * Stand-in for the GDT (com.qq.e) SDK's GDTADManager: initWith keeps the app id; the stand-in's loads
 * fail until it was called.
 */
package com.qq.e.comm.managers;

import android.content.Context;
import android.text.TextUtils;

public final class GDTADManager {

    private static final GDTADManager INSTANCE = new GDTADManager();

    private volatile String appId;

    private GDTADManager() {
    }

    public static GDTADManager getInstance() {
        return INSTANCE;
    }

    /** Returns false (and stays uninitialised) for a missing context or app id. */
    public boolean initWith(Context context, String appId) {
        if (context == null || TextUtils.isEmpty(appId)) {
            return false;
        }
        this.appId = appId;
        return true;
    }

    public boolean isInitialized() {
        return appId != null;
    }
}
