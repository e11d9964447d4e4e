/*
 * Stand-in for NoHttp 1.1.x (com.yanzhenjie.nohttp.Logger): debug log lines under the tag "NoHttp".
 */
package com.yanzhenjie.nohttp;

import android.util.Log;

public final class Logger {

    private Logger() {
    }

    public static void d(Object message) {
        Log.d("NoHttp", String.valueOf(message));
    }
}
