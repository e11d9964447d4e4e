/*
 * Draws a smoothed curve with one point per item and a marker dot that follows horizontal
 * scrolling. setHighestTemp must come before drawing, because temperatureToY divides by it to turn
 * each item's getText2() value into a y position. setItems copies the items and moves the marker
 * back to the first entry. Each onDraw rebuilds the points list in drawTemperatureCurve, and
 * drawCurrentMarker then reads it. setScrollOffset, syncScroll and onProgress all pick
 * currentIndex by scaling the scroll position against scrollRange.
 */
package com.zenvefen.weather.view.weather;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.Shader;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;

import com.zenvefen.weather.R;
import com.zenvefen.weather.util.DisplayUtil;

import java.util.ArrayList;
import java.util.List;

public class RainsForecastView extends View implements ScrollSyncTarget, ProgressListener {


    private Paint fillPaint;
    private Paint labelPaint;
    private Paint curvePaint;
    private Paint gradientPaint;
    private TextPaint labelTextPaint;
    /**
     * Value that maps to the top of the curve's range; temperatureToY divides by it.
     */
    private int highestTemp;
    private int viewWidth;
    private int viewHeight;
    private int itemWidth;
    private int verticalOffset = 0;
    private int bottomPadding = 0;
    private int leftPadding = 0;
    private int rightPadding = 0;
    /**
     * Bottom edge of the closed outline under the curve; set to viewHeight on every draw.
     */
    private float bottomY;

    private Context context;
    private int chartTop = 0;
    private int tempRangeMargin;
    private List<WeatherTextInfo> temperatures;
    /**
     * Entries whose coordinates drawTemperatureCurve collects separately; setItems creates it
     * empty if it is still null.
     */
    private List<Integer> highlightIndexes;
    private int chartHeight;
    /**
     * Pixel positions from the last drawTemperatureCurve; null until the first draw with items,
     * and read by drawCurrentMarker.
     */
    List<Point> points;

    public RainsForecastView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public RainsForecastView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * A first pass turns each item into a point; a second pass joins the points with cubic
     * segments through a sliding window of four neighbours.
     */
    private void drawTemperatureCurve(Canvas canvas) {

        // 底部
        bottomY = viewHeight;

        Path path = new Path();


        List<Float> highXs = new ArrayList<>();
        List<Float> highYs = new ArrayList<>();
        points = new ArrayList<>();

        for (int i = 0; i < temperatures.size(); i++) {
            // The value text must be an integer string; anything else makes parseInt throw a
            // NumberFormatException here.
            float tem = Integer.parseInt(temperatures.get(i).getText2());
            // Entries sit itemWidth apart from leftPadding, e.g. i = 2, itemWidth 90, leftPadding
            // 10 gives x = 190.
            float x = i * itemWidth + leftPadding;

            float y = temperatureToY(tem) + verticalOffset;

            Point point = new Point((int) x, (int) y);

            points.add(point);

            if (highlightIndexes.contains(i)) {
                highXs.add(x);
                highYs.add(y);
            }
        }

        // NaN means not filled yet; these checks only fire at i = 0, since later passes inherit
        // shifted values.
        float x1 = Float.NaN, y1 = Float.NaN, x3 = Float.NaN, y3 = Float.NaN, lastX3 = Float.NaN, lastY3 = Float.NaN;
        float x2, y2;

        for (int i = 0; i < temperatures.size(); i++) {
            // x1,y1是当前x,y

            // x3,y3是前一个点x,y
            // x2,y2是point[i+1]x,y
            // lastX3,lastY3是x3,y3之前的值

            if (Float.isNaN(x1)) {
                Point point = points.get(i);
                x1 = point.x;
                y1 = point.y;
            }

            if (Float.isNaN(x3)) {
                if (i > 0) {
                    Point point = points.get(i - 1);
                    x3 = point.x;
                    y3 = point.y;
                } else {
                    x3 = x1;
                    y3 = y1;
                }
            }

            if (Float.isNaN(lastX3)) {
                if (i > 1) {
                    Point point = points.get(i - 2);
                    lastX3 = point.x;
                    lastY3 = point.y;
                } else {
                    lastX3 = x3;
                    lastY3 = y3;
                }
            }

            // The last point has no successor, so it serves as its own next point.
            if (i < temperatures.size() - 1) {
                Point point = points.get(i + 1);
                x2 = point.x;
                y2 = point.y;
            } else {
                x2 = x1;
                y2 = y1;
            }

            if (i == 0) {
                // 将Path移动到开始点
                path.moveTo(x1, y1);
            } else {
                // The first control point is the previous point plus 0.2 of the step from the
                // point before it to the current one; the second is the current point minus 0.2 of
                // the step from previous to next. With x values 0, 90, 180, 270: preX = 90 + 36 =
                // 126 and nextX = 180 - 36 = 144.
                float smooth = 0.2f;
                float preX = x3 + ((x1 - lastX3) * smooth);
                float preY = y3 + ((y1 - lastY3) * smooth);
                float nextX = x1 - ((x2 - x3) * smooth);
                float nextY = y1 - ((y2 - y3) * smooth);
                path.cubicTo(preX, preY, nextX, nextY, x1, y1);
            }

            // Shifts the window one entry forward, so the next pass sees the current point as its
            // previous one.
            lastX3 = x3;
            lastY3 = y3;
            x3 = x1;
            y3 = y1;
            x1 = x2;
            y1 = y2;
        }

        // Stroked before the closing lines are appended, so the vertical and bottom edges are not
        // part of the drawn curve.
        canvas.drawPath(path, curvePaint);

        // Extends the path from the last point down to bottomY and back to the left edge.
        path.lineTo(viewWidth - rightPadding, bottomY);
        path.lineTo(leftPadding, bottomY);

        int colors[] = {

                Color.argb(100, 145, 145, 145),
                Color.argb(30, 145, 145, 145),
                Color.argb(18, 237, 238, 240)
        };

        // Runs from the top to the bottom of the view; a null positions array spreads the three
        // colours evenly.
        LinearGradient gradient = new LinearGradient(0, 0, 0, getHeight(), colors, null,
                Shader.TileMode.CLAMP);
        gradientPaint.setShader(gradient);

    }


    private void init(Context context) {
        this.context = context;
        initDimens();
        initPaints();
    }

    private void initDimens() {


        int acreenWidth = getResources().getDisplayMetrics().widthPixels;

        this.itemWidth = DisplayUtil.dpToPx(getContext(), 45);

        this.chartTop = DisplayUtil.dpToPx(context, 80);
        this.tempRangeMargin = DisplayUtil.dpToPx(context, 10);

        this.chartHeight = DisplayUtil.dpToPx(context, 80);

        this.verticalOffset = DisplayUtil.dpToPx(context, 0);

        this.leftPadding = DisplayUtil.dpToPx(context, 5);
        this.rightPadding  = DisplayUtil.dpToPx(context, 5);

        DisplayUtil.spToPx(context, 12);
        DisplayUtil.dpToPx(context, 2);

    }

    private void initPaints() {
        this.labelPaint = new Paint();
        this.labelPaint.setColor(context.getResources().getColor(R.color.colorPrimaryDark));
        this.labelPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        this.labelPaint.setAntiAlias(true);
        this.labelPaint.setTextSize(8);

        this.fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.fillPaint.setColor(context.getResources().getColor(R.color.colorPrimaryDark));
        this.fillPaint.setStyle(Paint.Style.FILL);

        this.curvePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.curvePaint.setStyle(Paint.Style.STROKE);
        this.curvePaint.setStrokeWidth(DisplayUtil.dpToPx(getContext(), 2));
        this.curvePaint.setColor(context.getResources().getColor(R.color.white));

        this.gradientPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.gradientPaint.setStrokeWidth(2);
        this.gradientPaint.setAntiAlias(true);

        this.labelTextPaint = new TextPaint();
        this.labelTextPaint.setTextSize(DisplayUtil.spToPx(getContext(), 9));
        this.labelTextPaint.setAntiAlias(true);
        this.labelTextPaint.setColor(Color.parseColor("#36A9FF"));
    }

    /**
     * 将气温换算成y坐标
     *
     * @param temperature 气温值
     * @return float y坐标
     */
    public float temperatureToY(float temperature) {
        // 将气温差 和 坐标差 换算成正比例
        float ratio = (chartHeight - tempRangeMargin) / highestTemp;

        // Example: chartHeight 160 px, margin 20 px and highestTemp 50 give the int ratio 140 / 50
        // = 2. With chartTop 160, a value of 25 then lands at y = 110. Larger values sit higher.
        return chartTop - temperature * ratio;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Dimensions and paints are rebuilt on every draw, before the empty check.
        initDimens();
        initPaints();

        if (temperatures == null || temperatures.size() == 0) {
            return;
        }

        drawTemperatureCurve(canvas);
        // Must follow the curve, because it reads the points built there.
        drawCurrentMarker(canvas);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        this.verticalOffset = DisplayUtil.dpToPx(context, 0);

        this.leftPadding = DisplayUtil.dpToPx(context, 5);
        this.rightPadding  = DisplayUtil.dpToPx(context, 5);

        // Only ever grows: it keeps the larger of its previous value and the current bottom
        // padding.
        this.bottomPadding = Math.max(bottomPadding, getPaddingBottom());

        // Takes the spec sizes whatever the mode, so an AT_MOST spec yields its full bound.
        viewWidth = MeasureSpec.getSize(widthMeasureSpec);
        viewHeight = MeasureSpec.getSize(heightMeasureSpec );
        setMeasuredDimension(viewWidth, viewHeight);

    }

    public void setLowestTemp(int temp) {
    }

    public void setHighestTemp(int temp) {
        this.highestTemp = temp;
    }

    /**
     * Shows the bars of items, one point per entry, valued by getText2(). The marker starts at
     * the first entry.
     */
    public void setItems(List<? extends WeatherTextInfo> items) {
        // Copied, so later changes to the caller's list do not change the drawn entries.
        this.temperatures = new ArrayList<WeatherTextInfo>(items);
        if (this.highlightIndexes == null) {
            this.highlightIndexes = new ArrayList<>();
        }
        this.currentIndex = 0;
        requestLayout();
        invalidate();
    }

    public void setData(List<RainIntensityItem> data) {
        setItems(data);
    }

    /**
     * Called by the enclosing IndexHorizontalScrollView with its scroll position and how far it
     * can scroll; the marker moves over the entries in the same proportion.
     */
    public void setScrollOffset(int scrollX, int scrollRange) {
        // Kept for later syncScroll and onProgress calls, which pass only the position.
        this.scrollRange = scrollRange;
        moveMarker(scrollX);
    }

    @Override
    public void syncScroll(int scrollX) {
        moveMarker(scrollX);
    }

    @Override
    public void onProgress(int scrollX) {
        moveMarker(scrollX);
    }

    private void moveMarker(int scrollX) {
        if (temperatures == null || temperatures.isEmpty()) {
            return;
        }
        int index = 0;
        if (scrollRange > 0) {
            // Clamped to 0..1, then scaled over the entries: scrollX 150 of range 300 with 7
            // entries gives round(0.5 × 6) = 3. With no scroll range yet, the index stays at 0.
            float fraction = Math.max(0f, Math.min(1f, scrollX / (float) scrollRange));
            index = Math.round(fraction * (temperatures.size() - 1));
        }
        // Redraws only when the marker actually moves to another entry.
        if (index != currentIndex) {
            currentIndex = index;
            invalidate();
        }
    }

    /**
     * A dot on the curve at the current entry, with its intensity text (getText3()) above it.
     */
    private void drawCurrentMarker(Canvas canvas) {
        // Returns before the first draw or when the index is beyond the points built.
        if (points == null || currentIndex < 0 || currentIndex >= points.size()) {
            return;
        }
        Point point = points.get(currentIndex);
        canvas.drawCircle(point.x, point.y, DisplayUtil.dpToPx(getContext(), 3), fillPaint);
        String label = temperatures.get(currentIndex).getText3();
        if (label != null) {
            float textWidth = labelTextPaint.measureText(label);
            // Centres the label on the dot but clamps it between 0 and viewWidth - textWidth.
            // Example: a 40 px label at x = 10 starts at 0, not -10.
            float x = Math.max(0, Math.min(point.x - textWidth / 2, viewWidth - textWidth));
            canvas.drawText(label, x, point.y - DisplayUtil.dpToPx(getContext(), 6), labelTextPaint);
        }
    }

    /**
     * Entry under the marker and the last scroll range from setScrollOffset; both start at 0.
     */
    private int currentIndex;
    private int scrollRange;

}
