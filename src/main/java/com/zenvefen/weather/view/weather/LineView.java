/*
 * Draws one column of a line chart: a point for the current value plus segments toward the
 * midpoints shared with neighbouring columns, so adjacent LineViews join into one polyline. Values
 * and the max/min range should be set before measuring, because onMeasure derives the vertical
 * scale from them. draw then maps the current value to a y coordinate, with maxValue at the top.
 * lineColor and pointColor are parsed on every draw, so both must be set first.
 */
package com.zenvefen.weather.view.weather;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.zenvefen.weather.util.DisplayUtil;

public class LineView extends View {
    private Paint paint;
    private int lastValue;
    private int currentValue;
    private int nextValue;
    private int maxValue;
    private int minValue;

    private int measuredWidth;
    private int measuredHeight;
    private int textHeight;
    private int centerX;
    /**
     * Pixels per unit of value; larger values sit higher, and maxValue maps to y = textHeight.
     */
    private float yScale;
    private int currentY;

    /**
     * Position 1 dashes the left segment and position 0 dashes the right one; any other value
     * draws both solid.
     */
    private int position;

    private String lineColor;

    private boolean drawLeftLine = true;
    private boolean drawRightLine = true;

    private float density;

    private String pointColor;

    public LineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    public LineView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();
    }

    private void initPaint() {
        density = getResources().getDisplayMetrics().density;
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
    }

    private void computeLayout() {
        // Text size 40px sets textHeight, which is reserved as a margin above and below the
        // plotted range.
        paint.setTextSize(40);
        Paint.FontMetrics fontMetrics = paint.getFontMetrics();
        textHeight = (int) (Math.abs(fontMetrics.ascent) + fontMetrics.descent);
        measuredHeight = getMeasuredHeight();
        measuredWidth = getMeasuredWidth();
        centerX = measuredWidth / 2;
        int k = maxValue - minValue;
        // When max equals min the range is zero, so 5 is used instead to avoid dividing by zero.
        if (k == 0) {
            k = 5;
        }
        // Example: height 300, textHeight 50 and range 20 give (300 - 100) / 20 = 10 pixels per
        // unit.
        yScale = (measuredHeight - textHeight * 2) / k;
    }

    private void drawTrendLines(Canvas canvas) {
        paint.setColor(Color.parseColor(lineColor));
        paint.setStrokeWidth(DisplayUtil.dpToPx(getContext(), 1));
        float y;
        if (drawLeftLine) {
            if (position == 1) {
                paint.setPathEffect(new DashPathEffect(new float[]{2 * density, 2 * density}, 0));
            } else {
                paint.setPathEffect(null);
            }
            // Line from the midpoint with the previous value (at x = 0) to this point, extended to x = -10
            y = (yScale * (maxValue - (lastValue + currentValue) / 2f) + textHeight);
            float x1 = 0, y1 = y, x2 = centerX, y2 = currentY;
            // k and b are the slope and intercept of the line through (0, y) and (centerX,
            // currentY). Evaluating it at x = -10 carries the segment past the left edge so it
            // meets the neighbour's segment. Example: y 100, currentY 60, centerX 50 give k -0.8,
            // b 100, hy 108.
            float k = (y1 - y2) / (x1 - x2);
            float b = (x1 * y2 - x2 * y1) / (x1 - x2);
            float hx = -10;
            // hy holds the line's y value at x = -10.
            float hy = hx * k + b;
            canvas.drawLine(-10, hy, centerX, currentY, paint);
        }
        if (drawRightLine) {
            if (position == 0) {
                paint.setPathEffect(new DashPathEffect(new float[]{2 * density, 2 * density}, 0));
            } else {
                paint.setPathEffect(null);
            }
            // Line from this point to the midpoint with the next value (at the right edge), extended 10px further
            y = (yScale * (maxValue - (nextValue + currentValue) / 2f) + textHeight);
            float x1 = centerX, y1 = currentY, x2 = measuredWidth, y2 = y;
            // Same line math through (centerX, currentY) and (measuredWidth, y), evaluated at
            // measuredWidth + 10 to overlap the next column.
            float k = (y1 - y2) / (x1 - x2);
            float b = (x1 * y2 - x2 * y1) / (x1 - x2);
            float hx = measuredWidth + 10;
            float hy = hx * k + b;
            canvas.drawLine(centerX, currentY, measuredWidth + 10, hy, paint);
        }
    }

    private void drawPoint(Canvas canvas) {
        // A 3dp disc in pointColor with a 2dp white disc on top leaves a ring 1dp thick.
        paint.setColor(Color.parseColor(pointColor));
        paint.setPathEffect(null);
        paint.setStrokeWidth(DisplayUtil.dpToPx(getContext(), 1));
        paint.setStyle(Paint.Style.FILL);
        canvas.drawCircle(centerX, currentY, DisplayUtil.dpToPx(getContext(), 3), paint);
        paint.setColor(Color.parseColor("#ffffff"));
        canvas.drawCircle(centerX, currentY, DisplayUtil.dpToPx(getContext(), 2), paint);
    }

    private void setupTextPaint(Canvas canvas) {
        paint.setTextSize(40);
        paint.setColor(Color.parseColor("#ff333333"));
        paint.setTextAlign(Paint.Align.CENTER );
        paint.getFontMetrics();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        computeLayout();
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);

        // Recomputed on each draw, so a new currentValue shows without remeasuring; max 30,
        // current 25, yScale 10 and textHeight 50 give 100.
        currentY = (int) (yScale * (maxValue - currentValue) + textHeight);

        // Lines come before the point so the ring covers their ends.
        drawTrendLines(canvas);

        drawPoint(canvas);
        setupTextPaint(canvas);
    }

    public void setDrawLeftLine(boolean drawLeftLine) {
        this.drawLeftLine = drawLeftLine;
    }

    public void setDrawRightLine(boolean drawRightLine) {
        this.drawRightLine = drawRightLine;
    }

    /**
     * Only this setter calls invalidate, so last, next, max and min should be set before it. Max
     * and min reach yScale only at the next measure.
     */
    public void setCurrentValue(int currentValue) {
        this.currentValue = currentValue;
        invalidate();
    }

    public void setlastValue(int lastValue) {
        this.lastValue = lastValue;
    }

    public void setNextValue(int nextValue) {
        this.nextValue = nextValue;
    }

    public void setMaxValue(int maxValue) {
        this.maxValue = maxValue;
    }

    public void setMinValue(int minValue) {
        this.minValue = minValue;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public String getLineCoror() {
        return lineColor;
    }

    public void setLineCoror(String lineColor) {
        this.lineColor = lineColor;
    }

    public String getPonitColor() {
        return pointColor;
    }

    public void setPonitColor(String pointColor) {
        this.pointColor = pointColor;
    }
    public void setPathEffect(boolean b){

    }
}
