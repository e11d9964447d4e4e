/*
 * Adds a full-screen layer to the activity's decor view that paints the mask colour, clears a
 * rounded rectangle around the target and places the tip view under that rectangle. The rectangle
 * is computed again from the target's window position on every layout and every draw. onShowed
 * fires right after the layer is added. onDismiss fires once, on the first finished tap.
 */
package com.zenvefen.weather.guideview.helper;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.zenvefen.weather.guideview.core.GuideBuilder;

/**
 * Shows a guide overlay over the whole activity: the screen is dimmed except for a hole around the
 * target view, an optional tip view is placed under the hole, and a tap anywhere removes it.
 */
public class GuideShower {

    /**
     * Shows the guide; the hole follows the target wherever it is laid out. tipView may be null.
     * Returns the overlay view, already added to the activity's window.
     */
    public static View show(final Activity activity, final GuideBuilder builder, final GuideHighlight highlight,
            final View tipView, final View target) {
        // The decor view is the window's root, so the overlay covers the whole activity content.
        final ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        // A null highlight gets the defaults, which are 6dp padding and a 6dp corner radius.
        final GuideOverlay overlay = new GuideOverlay(activity, builder, highlight == null ? new GuideHighlight() : highlight,
                target, tipView);
        decor.addView(overlay, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        // Runs right after addView, before the overlay has been measured or drawn.
        if (builder.getListener() != null) {
            builder.getListener().onShowed();
        }
        return overlay;
    }

    static class GuideOverlay extends FrameLayout {
        private final GuideBuilder builder;
        private final GuideHighlight highlight;
        private final View target;
        private final View tipView;
        private final Paint maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Paint clearPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final RectF hole = new RectF();
        /**
         * Stops a second tap from removing the view again or calling onDismiss twice.
         */
        private boolean dismissed;

        GuideOverlay(Context context, GuideBuilder builder, GuideHighlight highlight, View target, View tipView) {
            super(context);
            this.builder = builder;
            this.highlight = highlight;
            this.target = target;
            this.tipView = tipView;
            setWillNotDraw(false);
            setClickable(true);
            // The hole is cut with CLEAR, which needs its own layer.
            setLayerType(LAYER_TYPE_SOFTWARE, null);
            maskPaint.setColor(builder.getMaskColor());
            clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
            if (tipView != null) {
                // A view can have only one parent, and addView throws IllegalStateException if the
                // tip is still attached elsewhere.
                if (tipView.getParent() instanceof ViewGroup) {
                    ((ViewGroup) tipView.getParent()).removeView(tipView);
                }
                addView(tipView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            }
        }

        /**
         * Converts dp to pixels. At density 2.0, the default 6dp padding becomes 12px.
         */
        private float dp(float value) {
            return value * getResources().getDisplayMetrics().density;
        }

        /**
         * The target's bounds in this overlay's coordinates, grown by the highlight padding.
         */
        RectF getHole() {
            // The overlay's own window position is subtracted, so the result holds even if the
            // overlay does not start at the window origin. Example: target at (100,300), 200x50,
            // overlay at (0,0), padding 12px gives the hole (88,288,312,362). The same RectF is
            // reused and overwritten on each call.
            int[] targetPos = new int[2];
            int[] selfPos = new int[2];
            target.getLocationInWindow(targetPos);
            getLocationInWindow(selfPos);
            float padding = dp(highlight.getPadding());
            float left = targetPos[0] - selfPos[0];
            float top = targetPos[1] - selfPos[1];
            hole.set(left - padding, top - padding, left + target.getWidth() + padding,
                    top + target.getHeight() + padding);
            return hole;
        }

        @Override
        protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
            // super places the tip at the top-left first, then it is moved under the hole.
            // Example: a hole bottom of 362 with offsetY 10 at density 2 gives y = 382. The int
            // casts truncate.
            super.onLayout(changed, left, top, right, bottom);
            if (tipView != null) {
                RectF rect = getHole();
                int x = (int) (rect.left + dp(builder.getOffsetX()));
                int y = (int) (rect.bottom + dp(builder.getOffsetY()));
                tipView.layout(x, y, x + tipView.getMeasuredWidth(), y + tipView.getMeasuredHeight());
            }
        }

        @Override
        protected void dispatchDraw(Canvas canvas) {
            // The mask is painted first, and the CLEAR round rect then erases the hole back to
            // transparent. Children are drawn last, so the tip stays visible even where it
            // overlaps the hole.
            canvas.drawRect(0, 0, getWidth(), getHeight(), maskPaint);
            float radius = dp(highlight.getCornerRadius());
            canvas.drawRoundRect(getHole(), radius, radius, clearPaint);
            super.dispatchDraw(canvas);
        }

        @SuppressLint("ClickableViewAccessibility")
        @Override
        public boolean onTouchEvent(MotionEvent event) {
            // Returning true for every event, ACTION_DOWN included, is what lets the later
            // ACTION_UP arrive here. It also keeps all touches from reaching the views below.
            if (event.getAction() == MotionEvent.ACTION_UP) {
                dismiss();
            }
            return true;
        }

        void dismiss() {
            if (dismissed) {
                return;
            }
            dismissed = true;
            if (getParent() instanceof ViewGroup) {
                ((ViewGroup) getParent()).removeView(this);
            }
            if (builder.getListener() != null) {
                builder.getListener().onDismiss();
            }
        }
    }
}
