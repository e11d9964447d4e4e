/*
 * Shows short and long messages as toasts. The custom path keeps a single static Toast, swaps in a
 * freshly inflated view for each message, and schedules its own cancel on a static Handler. Rapid
 * calls therefore replace the text and restart the hide timer instead of stacking toasts. On SDK
 * 24 and 25, each toast's internal handler is replaced by reflection with a SafeToastHandler that
 * swallows exceptions thrown during dispatch. The shared static state assumes calls arrive on the
 * thread whose looper the static Handler captured at class load.
 */
package com.zenvefen.weather.util;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zenvefen.weather.R;

import java.lang.reflect.Field;

public class ToastUtil {
    /**
     * A no-argument Handler binds to the looper of the thread that loads this class.
     */
    private static final Handler toastHandler = new Handler();
    private static Toast currentToast;
    private static final Runnable hideToastTask = new Runnable() {
        @Override
        public void run() {
            try {
                // Cancelling and then nulling the toast makes the next showCustomToast build a
                // fresh Toast with new duration and gravity. If currentToast is already null, the
                // exception is logged.
                currentToast.cancel();
                currentToast = null;
            } catch (Exception e) {
                LogUtil.log("ToastUtil", "run方法出现错误：" + e.toString());
            }
        }
    };

    // Android 7.0/7.1 hook mHandler 兼容
    private static Field tnField = null;
    private static Field tnHandlerField = null;

    static {
        try {
            // The fields are resolved only for SDK 24 and 25, the same range that
            // hookToastIfNeeded checks. On failure they stay null, and hookToastHandler's catch
            // absorbs the resulting exception.
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.N_MR1 && Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
                tnField = Toast.class.getDeclaredField("mTN");
                tnField.setAccessible(true);
                tnHandlerField = tnField.getType().getDeclaredField("mHandler");
                tnHandlerField.setAccessible(true);
            }
        } catch (Exception ignored) {
        }
    }

    public static class SafeToastHandler extends android.os.Handler {
        private Handler impl;

        public SafeToastHandler(Handler impl){
            this.impl = impl;
        }

        @Override
        public void dispatchMessage(Message msg) {
            try {
                // Exceptions from dispatching, including those raised in the delegated
                // handleMessage, are discarded so they do not reach the looper.
                super.dispatchMessage(msg);
            } catch (Exception e) {
                //ignore the exception
            }
        }

        @Override
        public void handleMessage(Message msg) {
            impl.handleMessage(msg);//需要委托给原Handler执行
        }
    }

    private static void hookToastHandler(Toast toast){
        try{
            Object tn = tnField.get(toast);
            Handler preHandler = (Handler) tnHandlerField.get(tn);
            // The toast's original handler is kept inside the wrapper, so its messages are still
            // processed by the original logic.
            tnHandlerField.set(tn, new SafeToastHandler(preHandler));
        } catch (Exception e) {
        }
    }

    private static void hookToastIfNeeded(Toast toast) {
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.N_MR1 && Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
            hookToastHandler(toast);
        }
    }

    /**
     * 显示长时间Toast
     */
    public static void showLongToast(Context context, String msg) {
        showCustomToast(context.getApplicationContext(), msg, Toast.LENGTH_LONG,
                3000);
    }

    /**
     * 显示短时间Toast
     */
    public static void showShortToast(Context context, String msg) {
        showCustomToast(context.getApplicationContext(), msg,
                Toast.LENGTH_SHORT, 1500);
    }

    public static void showSystemToast(Context context, String msg) {
        Toast toast = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
        hookToastIfNeeded(toast);
        toast.show();
    }

    private static void showCustomToast(Context context, String msg,
                                        int duration, int showDuration) {
        LayoutInflater inflater = (LayoutInflater)
                context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The LinearLayout serves only as inflation parent for the layout params; attachToRoot is
        // false, so it is not kept.
        View layout = inflater.inflate(R.layout.toast_my_layout, new LinearLayout(context), false);
        TextView text = layout.findViewById(R.id.tv_custom_toast_text);
        text.setText(msg);
        // Cancels any pending hide from a previous message, so the new timer starts from this
        // call.
        toastHandler.removeCallbacks(hideToastTask);
        if (currentToast == null) {
            currentToast = new Toast(context);
            hookToastIfNeeded(currentToast);
            currentToast.setDuration(duration);
            // The density is truncated before scaling, so density 2.75 gives a y offset of 2 * 115
            // = 230 px from center.
            int screenDensity = (int) context.getResources().getDisplayMetrics().density;
            currentToast.setGravity(Gravity.CENTER, 0, screenDensity * 115); // 上下位置
            currentToast.setView(layout);
        } else {
            currentToast.setView(layout);
        }
        // The showDuration delay (3000 or 1500 ms from the callers) decides when the toast is
        // cancelled, independently of the Toast duration constant.
        toastHandler.postDelayed(hideToastTask, showDuration);
        currentToast.show();
    }
}
