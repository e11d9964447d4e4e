/*
 * Draws a refresh header for SmartRefreshLayout as two centred white text lines: the refresh state
 * and an optional last-update time. The layout drives it through onStateChanged, which maps states
 * to fixed texts. It also calls onFinish, which shows the success or failure text and asks for 500
 * ms before the header closes. The time line is hidden until setTime gets a non-empty value. The
 * Translate spinner style moves the header along with the content.
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.scwang.smart.refresh.layout.api.RefreshHeader;
import com.scwang.smart.refresh.layout.api.RefreshKernel;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.scwang.smart.refresh.layout.constant.SpinnerStyle;

/**
 * Pull-to-refresh header of the weather page: one line telling the refresh state and one with the
 * time of the last update (setTime).
 */
public class WeatherRefreshHeaderView extends LinearLayout implements RefreshHeader {

    private final TextView stateText;
    private final TextView timeText;
    /**
     * Last value given to setTime, kept as given, including null or empty.
     */
    private String time;

    public WeatherRefreshHeaderView(Context context) {
        this(context, null);
    }

    public WeatherRefreshHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        // 10 dp of top and bottom padding in pixels, e.g. 27.5 at density 2.75, truncated to 27.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10,
                getResources().getDisplayMetrics());
        setPadding(0, padding, 0, padding);
        stateText = new TextView(context);
        stateText.setTextColor(Color.WHITE);
        stateText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        stateText.setGravity(Gravity.CENTER);
        stateText.setText("下拉刷新");
        addView(stateText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        timeText = new TextView(context);
        timeText.setTextColor(Color.WHITE);
        timeText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        timeText.setGravity(Gravity.CENTER);
        // Hidden until setTime receives a non-empty time.
        timeText.setVisibility(GONE);
        addView(timeText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    /**
     * Time of the last update, shown under the state; null or empty hides the line.
     */
    public void setTime(String time) {
        this.time = time;
        // Null and empty both clear and hide the line, so an earlier time never stays visible.
        if (time == null || time.length() == 0) {
            timeText.setText("");
            timeText.setVisibility(GONE);
        } else {
            // Example: setTime("10:30") shows 上次更新 10:30 and makes the line visible.
            timeText.setText("上次更新 " + time);
            timeText.setVisibility(VISIBLE);
        }
    }

    public String getTime() {
        return time;
    }

    public CharSequence getStateText() {
        return stateText.getText();
    }

    @Override
    public void onStateChanged(@NonNull RefreshLayout refreshLayout, @NonNull RefreshState oldState,
            @NonNull RefreshState newState) {
        // RefreshReleased and Refreshing share one text; any state not listed leaves the last text
        // in place.
        switch (newState) {
            case None:
            case PullDownToRefresh:
                stateText.setText("下拉刷新");
                break;
            case ReleaseToRefresh:
                stateText.setText("释放立即刷新");
                break;
            case RefreshReleased:
            case Refreshing:
                stateText.setText("正在刷新...");
                break;
            case RefreshFinish:
                stateText.setText("刷新完成");
                break;
            default:
                break;
        }
    }

    @NonNull
    @Override
    public View getView() {
        return this;
    }

    @NonNull
    @Override
    public SpinnerStyle getSpinnerStyle() {
        // Translate keeps the header's size fixed and moves it with the content while dragging.
        return SpinnerStyle.Translate;
    }

    /**
     * Theme colours are ignored, so both lines stay white.
     */
    @Override
    public void setPrimaryColors(int... colors) {
    }

    @Override
    public void onInitialized(@NonNull RefreshKernel kernel, int height, int maxDragHeight) {
    }

    @Override
    public void onMoving(boolean isDragging, float percent, int offset, int height, int maxDragHeight) {
    }

    @Override
    public void onReleased(@NonNull RefreshLayout refreshLayout, int height, int maxDragHeight) {
    }

    @Override
    public void onStartAnimator(@NonNull RefreshLayout refreshLayout, int height, int maxDragHeight) {
    }

    /**
     * Shows the finish text for 500 ms before the header closes.
     */
    @Override
    public int onFinish(@NonNull RefreshLayout refreshLayout, boolean success) {
        stateText.setText(success ? "刷新完成" : "刷新失败");
        // The returned number is the delay in milliseconds before the header closes, long enough
        // for the finish text to be read.
        return 500;
    }

    @Override
    public void onHorizontalDrag(float percentX, int offsetX, int offsetMax) {
    }

    @Override
    public boolean isSupportHorizontalDrag() {
        // Horizontal drag is not supported; onHorizontalDrag above is empty either way.
        return false;
    }
}
