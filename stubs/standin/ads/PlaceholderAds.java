/*
 * The shared placeholder of the ad-SDK stand-ins (Pangle com.bytedance.sdk.openadsdk, GDT com.qq.e,
 * Kuaishou com.kwad.sdk.api), whose SDKs are not rebuilt here: the plain views and screens their
 * placeholder ads show. Every callback runs on the main thread.
 */
package standin.ads;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.function.Consumer;

public final class PlaceholderAds {

    public static final Handler MAIN = new Handler(Looper.getMainLooper());
    /** Play time of a placeholder video before it counts as watched. */
    public static final long VIDEO_MS = 3000;
    /** Seconds a placeholder splash stays before it times out. */
    public static final int SPLASH_SECONDS = 3;

    private PlaceholderAds() {
    }

    /**
     * Answers a load as the SDKs do, on the main thread: onRefused with the refusal (why the load may not
     * go on) when there is one, else onLoaded.
     */
    public static <R> void answerLoad(final R refusal, final Consumer<R> onRefused, final Runnable onLoaded) {
        MAIN.post(() -> {
            if (refusal != null) {
                onRefused.accept(refusal);
            } else {
                onLoaded.run();
            }
        });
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

    /** A feed/banner placeholder of the given size (px, 0 = fill/wrap) with an optional close mark. */
    public static View feedView(Context context, String text, int widthPx, int heightPx,
                                final Runnable onShow, Runnable onClick, Runnable onClose) {
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.HORIZONTAL);
        root.setLayoutParams(new ViewGroup.LayoutParams(widthPx > 0 ? widthPx : ViewGroup.LayoutParams.MATCH_PARENT,
                heightPx > 0 ? heightPx : ViewGroup.LayoutParams.WRAP_CONTENT));
        TextView label = label(context, text);
        label.setOnClickListener(v -> onClick.run());
        root.addView(label, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f));
        if (onClose != null) {
            TextView close = label(context, "×");
            close.setContentDescription("ad_close");
            close.setOnClickListener(v -> onClose.run());
            root.addView(close, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
        onFirstAttach(root, onShow);
        return root;
    }

    public interface SplashEvents {
        void onShow(View view);

        void onClick(View view);

        /** The time left, once on screen (SPLASH_SECONDS) and then each second down to 0. */
        void onTick(long millisLeft);

        void onSkip();

        void onTimeOver();
    }

    /**
     * A full-size splash placeholder; once on screen it counts down SPLASH_SECONDS to its time-out. A tap on
     * skipView (the caller's, or when null its own "跳过 n", which shows the seconds left) skips it at once.
     */
    public static View splashView(Context context, String text, View skipView, final SplashEvents events) {
        final FrameLayout root = new FrameLayout(context);
        root.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        TextView label = label(context, text);
        label.setOnClickListener(v -> events.onClick(root));
        root.addView(label, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        final TextView ownSkip = skipView == null ? label(context, "跳过 " + SPLASH_SECONDS) : null;
        if (ownSkip != null) {
            ownSkip.setContentDescription("ad_skip");
            root.addView(ownSkip, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        }
        final int[] left = {SPLASH_SECONDS};
        final boolean[] ended = {false};
        final Runnable tick = new Runnable() {
            @Override
            public void run() {
                if (ended[0]) {
                    return;
                }
                left[0]--;
                if (ownSkip != null) {
                    ownSkip.setText("跳过 " + Math.max(left[0], 0));
                }
                events.onTick(Math.max(left[0], 0) * 1000L);
                if (left[0] <= 0) {
                    ended[0] = true;
                    events.onTimeOver();
                } else {
                    MAIN.postDelayed(this, 1000);
                }
            }
        };
        (ownSkip != null ? ownSkip : skipView).setOnClickListener(v -> {
            if (!ended[0]) {
                ended[0] = true;
                MAIN.removeCallbacks(tick);
                events.onSkip();
            }
        });
        onFirstAttach(root, () -> {
            events.onShow(root);
            events.onTick(left[0] * 1000L);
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
