/*
 * Stand-in for the GDT (Tencent ad network, com.qq.e) SDK, which is not rebuilt here: the plain views and
 * screens its placeholder ads show, shared by the stand-in ad classes. Every callback runs on the main
 * thread.
 */
package com.qq.e.comm.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qq.e.comm.managers.GDTADManager;

public final class StandInAdViews {

    public static final Handler MAIN = new Handler(Looper.getMainLooper());
    /** Play time of a placeholder video before it counts as watched. */
    public static final long VIDEO_MS = 3000;
    /** Time a placeholder splash stays before it is dismissed. */
    public static final long SPLASH_MS = 3000;

    public static final int ERROR_NOT_INIT = 2003;
    public static final int ERROR_POS_ID = 4001;

    private StandInAdViews() {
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

    public static int dp(Context context, float dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    public static TextView label(Context context, String text) {
        TextView label = new TextView(context);
        label.setText(text);
        label.setGravity(Gravity.CENTER);
        label.setTextColor(Color.DKGRAY);
        label.setBackgroundColor(Color.rgb(238, 238, 238));
        int padding = dp(context, 8);
        label.setPadding(padding, padding, padding, padding);
        return label;
    }

    /** A feed placeholder of the given size (px, 0 = fill/wrap) with a close mark. */
    public static View feedView(Context context, String text, int widthPx, int heightPx,
                                Runnable onShow, Runnable onClick, Runnable onClose) {
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.HORIZONTAL);
        root.setLayoutParams(new ViewGroup.LayoutParams(widthPx > 0 ? widthPx : ViewGroup.LayoutParams.MATCH_PARENT,
                heightPx > 0 ? heightPx : ViewGroup.LayoutParams.WRAP_CONTENT));
        TextView label = label(context, text);
        label.setOnClickListener(v -> onClick.run());
        root.addView(label, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f));
        TextView close = label(context, "×");
        close.setContentDescription("ad_close");
        close.setOnClickListener(v -> onClose.run());
        root.addView(close, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        onFirstAttach(root, onShow);
        return root;
    }

    public interface VideoEvents {
        void onShow();

        void onClick();

        void onComplete();

        void onClose(boolean completed);
    }

    /** A full-screen "video": a dialog with a label and a "关闭" button; it counts as watched after VIDEO_MS. */
    public static Dialog showVideo(Activity activity, String text, final VideoEvents events) {
        final Dialog dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        TextView close = label(activity, "关闭");
        close.setContentDescription("ad_close");
        close.setOnClickListener(v -> dialog.dismiss());
        root.addView(close, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        TextView label = label(activity, text);
        label.setOnClickListener(v -> events.onClick());
        root.addView(label, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        final boolean[] completed = {false};
        final Runnable complete = () -> {
            if (!completed[0] && dialog.isShowing()) {
                completed[0] = true;
                events.onComplete();
            }
        };
        dialog.setContentView(root);
        dialog.setOnDismissListener(d -> {
            MAIN.removeCallbacks(complete);
            events.onClose(completed[0]);
        });
        dialog.show();
        events.onShow();
        MAIN.postDelayed(complete, VIDEO_MS);
        return dialog;
    }

    public interface SplashEvents {
        void onShow();

        void onClick();

        void onTick(long millisLeft);

        void onDismissed();
    }

    /**
     * A full-size splash placeholder. Once on screen it ticks every second from SPLASH_MS down and is
     * dismissed at 0; a tap on skipView (the caller's, or its own "跳过" when null) dismisses it at once.
     */
    public static View splashView(Context context, String text, View skipView, final SplashEvents events) {
        final FrameLayout root = new FrameLayout(context);
        root.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        TextView label = label(context, text);
        label.setOnClickListener(v -> events.onClick());
        root.addView(label, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        if (skipView == null) {
            skipView = label(context, "跳过");
            skipView.setContentDescription("ad_skip");
            root.addView(skipView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        }
        final long[] left = {SPLASH_MS};
        final boolean[] ended = {false};
        final Runnable tick = new Runnable() {
            @Override
            public void run() {
                if (ended[0]) {
                    return;
                }
                left[0] -= 1000;
                if (left[0] <= 0) {
                    ended[0] = true;
                    events.onTick(0);
                    events.onDismissed();
                } else {
                    events.onTick(left[0]);
                    MAIN.postDelayed(this, 1000);
                }
            }
        };
        skipView.setOnClickListener(v -> {
            if (!ended[0]) {
                ended[0] = true;
                MAIN.removeCallbacks(tick);
                events.onDismissed();
            }
        });
        onFirstAttach(root, () -> {
            events.onShow();
            events.onTick(left[0]);
            MAIN.postDelayed(tick, 1000);
        });
        root.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                ended[0] = true;
                MAIN.removeCallbacks(tick);
            }
        });
        return root;
    }

    private static void onFirstAttach(View view, final Runnable action) {
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            private boolean done;

            @Override
            public void onViewAttachedToWindow(View v) {
                if (!done) {
                    done = true;
                    action.run();
                }
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
    }
}
