/*
 * Shows a short toast; a null context is silently ignored, and the calling thread needs a Looper.
 */
package com.altavio.advertising.util;

import android.content.Context;
import android.widget.Toast;

/**
 * toast 显示的封装
 */
public final class ToastUtil {

    /**
     * 打印toast信息
     */
    public static void showToast(Context context, String text) {
        if (context == null) {
            return;
        }
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

}
