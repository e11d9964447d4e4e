/*
 * Stand-in for the GDT (Tencent ad network, com.qq.e) SDK, which is not rebuilt here: the check its
 * stand-in ad classes make before a load answers (their placeholders: standin.ads.PlaceholderAds).
 */
package com.qq.e.comm.util;

import android.text.TextUtils;

import com.qq.e.comm.managers.GDTADManager;

public final class StandInLoadCheck {

    private static final int ERROR_NOT_INIT = 2003;
    private static final int ERROR_POS_ID = 4001;

    private StandInLoadCheck() {
    }

    /** Null when a load may go on, else the error it ends with (SDK not initialised, or posId not digits). */
    public static AdError refusal(String posId) {
        if (!GDTADManager.getInstance().isInitialized()) {
            return new AdError(ERROR_NOT_INIT, "SDK is not initialised");
        }
        if (TextUtils.isEmpty(posId) || !posId.matches("\\d+")) {
            return new AdError(ERROR_POS_ID, "posId is invalid: " + posId);
        }
        return null;
    }
}
