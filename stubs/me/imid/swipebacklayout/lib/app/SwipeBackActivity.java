/*
 * Stand-in for SwipeBackLayout (me.imid.swipebacklayout.lib.app.SwipeBackActivity): an androidx
 * AppCompatActivity that a drag from the left edge closes, with the member this app calls.
 */
package me.imid.swipebacklayout.lib.app;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import androidx.appcompat.app.AppCompatActivity;

/**
 * A touch that starts within 20dp of the left edge and moves mostly to the right drags the
 * content along; let go past 30% of its width the activity finishes, otherwise
 * the content slides back.
 */
public class SwipeBackActivity extends AppCompatActivity {

    /**
     * SwipeBackLayout also uses a 20dp edge and a 0.3 scroll threshold by default.
     */
    private static final float EDGE_DP = 20f;
    private static final float FINISH_FRACTION = 0.3f;

    private boolean swipeBackEnable = true;
    private boolean tracking;
    private boolean dragging;
    private float downX;
    private float downY;

    /** Turns the edge drag on or off (on by default). */
    public void setSwipeBackEnable(boolean enable) {
        swipeBackEnable = enable;
        if (!enable && dragging) {
            content().setTranslationX(0f);
        }
        if (!enable) {
            tracking = false;
            dragging = false;
        }
    }

    private View content() {
        return getWindow().getDecorView().findViewById(android.R.id.content);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (!swipeBackEnable) return super.dispatchTouchEvent(ev);
        View content = content();
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                tracking = content != null && ev.getX() <= EDGE_DP * getResources().getDisplayMetrics().density;
                dragging = false;
                downX = ev.getX();
                downY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                if (!tracking) break;
                float dx = ev.getX() - downX;
                if (!dragging) {
                    int slop = ViewConfiguration.get(this).getScaledTouchSlop();
                    if (dx > slop && dx > Math.abs(ev.getY() - downY)) {
                        dragging = true;
                        MotionEvent cancel = MotionEvent.obtain(ev);
                        cancel.setAction(MotionEvent.ACTION_CANCEL);
                        super.dispatchTouchEvent(cancel);
                        cancel.recycle();
                    } else if (Math.abs(ev.getY() - downY) > slop) {
                        tracking = false;
                    }
                }
                if (dragging) {
                    // Only the content slides here. SwipeBackLayout also draws an edge shadow and
                    // dims what lies behind while dragging; this does neither.
                    content.setTranslationX(Math.max(0f, dx));
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    // Only the distance dragged decides whether the activity finishes.
                    // SwipeBackLayout also finishes on a fast rightward fling short of 30% of the
                    // width, which this ignores.
                    float moved = Math.max(0f, ev.getX() - downX);
                    boolean finish = ev.getActionMasked() == MotionEvent.ACTION_UP
                            && moved > content.getWidth() * FINISH_FRACTION;
                    tracking = false;
                    dragging = false;
                    if (finish) {
                        content.animate().translationX(content.getWidth()).setDuration(150).withEndAction(() -> {
                            finish();
                            overridePendingTransition(0, 0);
                        });
                    } else {
                        content.animate().translationX(0f).setDuration(150);
                    }
                    return true;
                }
                tracking = false;
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }
}
