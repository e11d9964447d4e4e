/*
 * Slides the row by scrolling this layout's own content, with scrollX kept between 0 (closed) and
 * the summed menu width (fully open). Children sit side by side from x 0, so the menu starts just
 * past the right edge. A drag moves scrollX directly; a release, open or close animates it with a
 * Scroller that computeScroll advances frame by frame. onInterceptTouchEvent takes over sideways
 * moves that start on a child, and onTouchEvent drives the drag and reports to the adapter at
 * touch start, drag start and open.
 */
package com.zenvefen.weather.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.Scroller;

import androidx.recyclerview.widget.RecyclerView;

import com.zenvefen.weather.activities.city.CityManageAdapter;

/**
 * Swipe-to-reveal row for a RecyclerView. The first child is the row, as wide as this layout; the
 * other children (the menu, e.g. a delete button) sit to its right and show when the row is swiped
 * left. Released past half the menu width the row opens, else it closes. When it sits in a list of
 * a CityManageAdapter, the adapter is told which row is being touched and which one is open, and a
 * row opening closes the one open before.
 */
public class RvSlideLayout extends ViewGroup {

    private final Scroller scroller;
    /**
     * Distance in pixels a finger must move sideways before a drag begins.
     */
    private final int touchSlop;
    private boolean scrollEnabled = true;
    private float downX;
    private float downY;
    /**
     * Previous event's x, so each move scrolls by only the step since then.
     */
    private float lastX;
    /**
     * True from drag start until up or cancel; a down seen by onInterceptTouchEvent also clears
     * it.
     */
    private boolean dragging;

    public RvSlideLayout(Context context) {
        this(context, null);
    }

    public RvSlideLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RvSlideLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        scroller = new Scroller(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            LayoutParams lp = child.getLayoutParams();
            // The row is forced to the full width; menu children size themselves within that
            // width.
            int childWidthSpec = i == 0
                    ? MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY)
                    : getChildMeasureSpec(MeasureSpec.makeMeasureSpec(width, MeasureSpec.AT_MOST), 0, lp.width);
            // MATCH_PARENT heights are measured as wrap content first, because the row height is
            // not yet known; the loop below stretches menu children only, so a first child stays
            // at its wrapped height.
            int childHeightSpec = getChildMeasureSpec(heightMeasureSpec, 0,
                    lp.height == LayoutParams.MATCH_PARENT ? LayoutParams.WRAP_CONTENT : lp.height);
            child.measure(childWidthSpec, childHeightSpec);
            height = Math.max(height, child.getMeasuredHeight());
        }
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        if (heightMode == MeasureSpec.EXACTLY) {
            height = MeasureSpec.getSize(heightMeasureSpec);
        }
        // Menu children that asked for the full height take the row's height.
        for (int i = 1; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() != GONE && child.getLayoutParams().height == LayoutParams.MATCH_PARENT) {
                child.measure(MeasureSpec.makeMeasureSpec(child.getMeasuredWidth(), MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
            }
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            // With a 1080 px row and a 200 px menu, the menu lands at 1080 to 1280 and shows as
            // scrollX grows.
            child.layout(left, 0, left + child.getMeasuredWidth(), child.getMeasuredHeight());
            left += child.getMeasuredWidth();
        }
    }

    /**
     * Width of the menu, that is how far the row can slide.
     */
    public int getMenuWidth() {
        int width = 0;
        for (int i = 1; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() != GONE) {
                width += child.getMeasuredWidth();
            }
        }
        // Zero before the first measure or with no visible menu child, which stops the row from
        // sliding at all.
        return width;
    }

    public boolean isOpen() {
        return getScrollX() > 0;
    }

    /**
     * Slides the row back over the menu.
     */
    public void close() {
        smoothScrollTo(0);
    }

    public void open() {
        // The adapter is told as soon as the animation starts, not when it ends.
        smoothScrollTo(getMenuWidth());
        CityManageAdapter adapter = cityAdapter();
        if (adapter != null) {
            adapter.setOpenedSlideLayout(this);
        }
    }

    /**
     * Puts the row at offset pixels slid open at once (0 = closed).
     */
    public void setOffset(int offset) {
        // Stops a running animation so computeScroll cannot move the row off the new offset;
        // setOffset(500) with a 200 px menu gives 200.
        scroller.forceFinished(true);
        scrollTo(Math.max(0, Math.min(offset, getMenuWidth())), 0);
    }

    /**
     * Whether the row can be swiped.
     */
    public void setScroll(boolean scrollEnabled) {
        this.scrollEnabled = scrollEnabled;
    }

    private void smoothScrollTo(int x) {
        scroller.forceFinished(true);
        int startX = getScrollX();
        // Starting from the current scrollX lets a half-dragged row finish the rest of the way in
        // 250 ms.
        scroller.startScroll(startX, 0, x - startX, 0, 250);
        invalidate();
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), 0);
            // Requests another frame only while the Scroller still runs.
            postInvalidate();
        }
    }

    private CityManageAdapter cityAdapter() {
        ViewParent parent = getParent();
        while (parent != null && !(parent instanceof RecyclerView)) {
            parent = parent.getParent();
        }
        if (parent != null && ((RecyclerView) parent).getAdapter() instanceof CityManageAdapter) {
            return (CityManageAdapter) ((RecyclerView) parent).getAdapter();
        }
        // Without a RecyclerView holding a CityManageAdapter, the row still slides but nothing is
        // told or closed.
        return null;
    }

    private void onTouchStart() {
        CityManageAdapter adapter = cityAdapter();
        if (adapter != null) {
            adapter.setPendingSlideLayout(this);
        }
    }

    /**
     * A closed row starting to slide means the open row, if any, is another one: it closes.
     */
    private void startDrag() {
        dragging = true;
        // Stops the list and other parents from taking the rest of the gesture once the row is
        // dragging.
        getParent().requestDisallowInterceptTouchEvent(true);
        CityManageAdapter adapter = cityAdapter();
        if (adapter != null && getScrollX() == 0) {
            adapter.closeOpenedLayout();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!scrollEnabled) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // The down is only recorded here, never claimed, so taps still reach the children.
                downX = lastX = ev.getX();
                downY = ev.getY();
                dragging = false;
                onTouchStart();
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - downX;
                float dy = ev.getY() - downY;
                // The gesture is claimed only past the slop and more sideways than vertical;
                // vertical moves are left to the list.
                if (Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(dy)) {
                    startDrag();
                    // lastX restarts at the claiming point, so the first drag step does not jump
                    // by the slop distance.
                    lastX = ev.getX();
                    return true;
                }
                break;
            default:
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!scrollEnabled) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = ev.getX();
                downY = ev.getY();
                onTouchStart();
                return true;
            case MotionEvent.ACTION_MOVE:
                // Here a drag starts on horizontal distance alone, with no check against vertical
                // movement.
                if (!dragging && Math.abs(ev.getX() - downX) > touchSlop) {
                    startDrag();
                }
                if (dragging) {
                    // A finger moving left raises scrollX: at scrollX 50, lastX 300 and x 280 the
                    // target is 70, then clamped to the menu width.
                    int target = (int) (getScrollX() + lastX - ev.getX());
                    scrollTo(Math.max(0, Math.min(target, getMenuWidth())), 0);
                }
                lastX = ev.getX();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    // With a 200 px menu, a release at 101 opens and one at 100 closes.
                    if (getScrollX() > getMenuWidth() / 2) {
                        open();
                    } else {
                        close();
                    }
                }
                dragging = false;
                // Lets the parent intercept again from the next gesture on.
                getParent().requestDisallowInterceptTouchEvent(false);
                return true;
            default:
                return true;
        }
    }
}
