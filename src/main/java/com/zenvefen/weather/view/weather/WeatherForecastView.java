/*
 * Lays out one slot per hour, measures its width from the number of hours and draws a smoothed
 * curve with a dot and label at each point. Temperatures are parsed from text2 and mapped between
 * highestTemp and lowestTemp into the vertical band left after topSpace and bottomSpace. The
 * scroll position, given through setScrollOffset or onProgress, picks the current hour in
 * proportion to the scroll range. A change of hour is reported to the listener and triggers a
 * redraw. setScrollOffset must come first for onProgress to use a nonzero range.
 */
package com.zenvefen.weather.view.weather;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 24-hour temperature curve. One slot per hour, as wide as an hour label of TimeScrollView, so the
 * points sit above their hours. Each point shows its temperature; the point under the current
 * scroll position is drawn larger with its weather text, and its index goes to the OnScrollListener.
 * Entries: text1 hour, text2 temperature, text3 weather code, text4 weather text.
 */
public class WeatherForecastView extends View implements ProgressListener {

    /**
     * Called only when the selected hour changes, not on every scroll step.
     */
    public interface OnScrollListener {
        void onScroll(int index);
    }

    /**
     * The hours are copied into this list, so later changes to the caller's list do not reach the
     * view.
     */
    private final List<WeatherTextInfo> hours = new ArrayList<>();
    private int highestTemp;
    private int lowestTemp;
    private int currentIndex;
    private int scrollRange;
    private OnScrollListener onScrollListener;

    private final float itemWidth;
    private final float topSpace;
    private final float bottomSpace;
    private final float dotRadius;
    private final float currentDotRadius;
    private final Paint curvePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint currentTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public WeatherForecastView(Context context) {
        this(context, null);
    }

    public WeatherForecastView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WeatherForecastView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        itemWidth = dp(30.48f);
        topSpace = dp(36);
        bottomSpace = dp(8);
        dotRadius = dp(2.5f);
        currentDotRadius = dp(4.5f);
        curvePaint.setStyle(Paint.Style.STROKE);
        curvePaint.setStrokeWidth(dp(1.5f));
        curvePaint.setColor(Color.WHITE);
        dotPaint.setStyle(Paint.Style.FILL);
        dotPaint.setColor(Color.WHITE);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 11,
                getResources().getDisplayMetrics()));
        // The copy takes the white colour and centre alignment, and the marker text then differs
        // only in being bold and 12sp.
        currentTextPaint.set(textPaint);
        currentTextPaint.setFakeBoldText(true);
        currentTextPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12,
                getResources().getDisplayMetrics()));
    }

    private float dp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    public void setHighestTemp(int highestTemp) {
        this.highestTemp = highestTemp;
        // Only a redraw is needed, because the temperature range affects point heights but not the
        // view's size.
        invalidate();
    }

    public void setLowestTemp(int lowestTemp) {
        this.lowestTemp = lowestTemp;
        invalidate();
    }

    /**
     * Replaces the hours; the marker goes back to the first hour.
     */
    public void setHourlyInfo(List<WeatherTextInfo> hourlyInfo) {
        hours.clear();
        if (hourlyInfo != null) {
            hours.addAll(hourlyInfo);
        }
        // The reset is not reported to the OnScrollListener.
        currentIndex = 0;
        requestLayout();
        invalidate();
    }

    public void setOnScrollLinstener(OnScrollListener onScrollListener) {
        this.onScrollListener = onScrollListener;
    }

    /**
     * Scroll position and scroll range of the enclosing IndexHorizontalScrollView; the marker moves
     * over the hours in the same proportion.
     */
    public void setScrollOffset(int scrollX, int scrollRange) {
        // The range is kept for later onProgress calls. Until this has run, the range is 0 and the
        // marker stays on the first hour.
        this.scrollRange = scrollRange;
        moveMarker(scrollX);
    }

    @Override
    public void onProgress(int scrollX) {
        moveMarker(scrollX);
    }

    private void moveMarker(int scrollX) {
        if (hours.isEmpty()) {
            return;
        }
        int index = 0;
        if (scrollRange > 0) {
            float fraction = Math.max(0f, Math.min(1f, scrollX / (float) scrollRange));
            // For example, scrollX 300 of 600 with 25 hours gives fraction 0.5 and index
            // round(12.0) = 12. Positions outside the range are clamped to the first or last hour.
            index = Math.round(fraction * (hours.size() - 1));
        }
        if (index != currentIndex) {
            currentIndex = index;
            if (onScrollListener != null) {
                onScrollListener.onScroll(index);
            }
            invalidate();
        }
    }

    /**
     * Drops the data and the listener, for when the hosting view goes away.
     */
    public void release() {
        // Neither a layout pass nor a redraw is requested, so the last frame stays on screen until
        // something else invalidates the view.
        hours.clear();
        onScrollListener = null;
        currentIndex = 0;
        scrollRange = 0;
    }

    private static float parseTemp(String text, float fallback) {
        if (text == null) {
            return fallback;
        }
        try {
            return Float.parseFloat(text.trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    private float pointX(int index) {
        // Each point sits in the middle of its slot. For example, index 2 with a 30 px slot gives
        // x = 75.
        return index * itemWidth + itemWidth / 2;
    }

    private float pointY(float temp) {
        float chartHeight = getHeight() - topSpace - bottomSpace;
        int range = highestTemp - lowestTemp;
        if (range <= 0) {
            // When the range is empty or inverted, every point is drawn on the middle line of the
            // chart band.
            return topSpace + chartHeight / 2;
        }
        float ratio = (highestTemp - temp) / range;
        ratio = Math.max(0f, Math.min(1f, ratio));
        // For example, high 30, low 20, temperature 25 and a 66 px band with a 36 px top space
        // give ratio 0.5 and y = 69. Temperatures outside the range stick to the band's edges.
        return topSpace + ratio * chartHeight;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int wantedWidth = (int) Math.ceil(hours.size() * itemWidth) + getPaddingLeft() + getPaddingRight();
        int width = MeasureHelper.measure(widthMeasureSpec, wantedWidth);
        // Unless the parent fixes the height, the view asks for 110dp.
        int height = MeasureHelper.measure(heightMeasureSpec, (int) dp(110));
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = hours.size();
        if (count == 0) {
            return;
        }
        float[] xs = new float[count];
        float[] ys = new float[count];
        float[] temps = new float[count];
        for (int i = 0; i < count; i++) {
            // Missing or unparsable text falls back to lowestTemp, which puts that point on the
            // bottom edge of the band when the range is positive.
            temps[i] = parseTemp(hours.get(i).getText2(), lowestTemp);
            xs[i] = pointX(i);
            ys[i] = pointY(temps[i]);
        }

        Path path = new Path();
        path.moveTo(xs[0], ys[0]);
        for (int i = 1; i < count; i++) {
            // Horizontal control points half-way between neighbours give a smooth curve that
            // passes through every point.
            float midX = (xs[i - 1] + xs[i]) / 2;
            path.cubicTo(midX, ys[i - 1], midX, ys[i], xs[i], ys[i]);
        }
        canvas.drawPath(path, curvePaint);

        Paint.FontMetrics metrics = textPaint.getFontMetrics();
        for (int i = 0; i < count; i++) {
            boolean current = i == currentIndex;
            canvas.drawCircle(xs[i], ys[i], current ? currentDotRadius : dotRadius, dotPaint);
            // The label is rounded to a whole degree, so 24.6 shows as "25°".
            String label = Math.round(temps[i]) + "°";
            Paint paint = current ? currentTextPaint : textPaint;
            // The baseline is set so that the text's descent ends 4dp above the dot's top edge.
            // The metrics of the normal text paint are used for the larger marker text too.
            float textY = ys[i] - (current ? currentDotRadius : dotRadius) - dp(4) - metrics.descent;
            canvas.drawText(label, xs[i], textY, paint);
            if (current && hours.get(i).getText4() != null) {
                // The ascent is negative, so this baseline sits one line plus 2dp above the
                // temperature label.
                canvas.drawText(hours.get(i).getText4(), xs[i], textY + metrics.ascent - dp(2), paint);
            }
        }
    }
}
