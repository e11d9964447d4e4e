/*
 * Draws one day's column of a high/low temperature chart from the highTemps and lowTemps arrays.
 * For each array it puts a dot at mid-width for entry 1 and draws straight segments from the left
 * edge at entry 0's height and to the right edge at entry 2's height. valueToY maps a temperature
 * to a pixel rise within minTemp..maxTemp, and onDraw subtracts that rise from a base line that
 * leaves room for one text line and padding below. Paints and the cached font metrics are built in
 * the constructor, before any measure or draw reads them, and setPathEffect only records a flag
 * that onDraw applies to both line paints.
 */
package com.zenvefen.weather.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.zenvefen.weather.R;

/**
 * 高低温度折线图
 */

public class WeatherLineView extends View {
    //Paint
    private TextPaint textPaint;
    /**
     * The fill paints colour the dots and the line paints the segments; onDraw pairs the high
     * series with the paints coloured color_low and the low series with those coloured color_high.
     */
    private Paint highFillPaint;
    private Paint lowFillPaint;
    private Paint highLinePaint;
    private Paint lowLinePaint;

    /**
     * Taken once from textPaint; bottom minus top (top is negative) is the full text line height,
     * reserved above and below the plot.
     */
    private Paint.FontMetrics fontMetrics;
    //默认文字大小
    private int textSize = 16;
    //默认文字颜色
    private int textColor = Color.BLACK;
    //默认粗细
    private int lineWidth = 4;
    //Points
    private int pointRadius = 8;
    /**
     * Extra pixel gap between the plot and the reserved text rows, separate from the view's own
     * padding; both measuring and mapping count it twice.
     */
    private int padding = 4;

    /**
     * Read on each draw to choose dashed or solid segments.
     */
    private boolean dashed;

    /**
     * Entry 1 is the centre dot and entries 0 and 2 set the left and right segment ends; an entry
     * of 100 at index 0 or 2 suppresses that segment. Index 2 is always read, so at least three
     * entries are needed.
     */
    private int[] highTemps;
    private int[] lowTemps;
    /**
     * Bounds of the temperature scale; valueToY divides by their difference.
     */
    private int minTemp;
    private int maxTemp;

    /**
     * Screen density, used only to make the dash lengths 2 dp.
     */
    private float density;

    /**
     * Used for XML inflation; passes style attribute 0 to the full constructor.
     */
    public WeatherLineView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    //将高低温度转换为坐标值
    private int valueToY(int value) {
        // Rise = (value - minTemp) * drawHeight / range in integer arithmetic. Example: min 10,
        // max 30, height 200, line height 20, padding 4 give drawHeight 200 - 40 - 8 = 152, so 20°
        // rises (10 * 152) / 20 = 76 px. Values outside the range land outside the plot.
        int temRang = maxTemp - minTemp;
        Paint.FontMetrics fontMetrics = this.fontMetrics;
        int top = (int) (fontMetrics.bottom - fontMetrics.top);
        int drawHeight = getHeight() - top * 2 - padding * 2;

        return ((value - minTemp) * drawHeight) / temRang;
    }

    //convert dp to px
    public static int dpToPx(Context context, float dpValue) {
        // applyDimension multiplies by the display density and the cast truncates, e.g. 3 dp at
        // density 2.5 is 7.5, giving 7 px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpValue, context.getResources().getDisplayMetrics());
    }

    /**
     * Type 0 measures width and any other type height. EXACTLY returns the given size; otherwise a
     * desired size is computed, clamped to the limit under AT_MOST and returned as is under
     * UNSPECIFIED.
     */
    private int measureDimension(int measureMode, int measureSize, int type) {
        if (measureMode == MeasureSpec.EXACTLY) {
            return measureSize;
        } else {
            int ret = 0;
            if (type == 0) {
                // At density 2 with no padding this is 200 px.
                ret = dpToPx(getContext(), 100) + getPaddingLeft() + getPaddingRight();
            } else {
                Paint.FontMetrics fontMetrics = this.fontMetrics;
                int top = (int) (fontMetrics.bottom - fontMetrics.top);
                // Leaves an 80 dp plot plus a text line and padding above and below; with no view
                // padding, valueToY's drawHeight comes out at exactly 80 dp.
                ret = dpToPx(getContext(), 80) + top * 2 + getPaddingTop() + getPaddingBottom();
                ret = ret + padding * 2;
            }

            if (measureMode == MeasureSpec.AT_MOST) {
                ret = Math.min(ret, measureSize);
            }

            return ret;
        }
    }

    private void initDensity(Context context, AttributeSet attrs, int defStyleAttr) {
        // Only the density is read; the attrs and style arguments are unused.
        density = getResources().getDisplayMetrics().density;
    }

    private void initPaints() {
        textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        // setTextSize takes pixels, so textSize 16 is 16 px at any density.
        textPaint.setTextSize(textSize);
        textPaint.setColor(textColor);
        fontMetrics = textPaint.getFontMetrics();

        highFillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        highFillPaint.setStyle(Paint.Style.FILL);
        highFillPaint.setColor(getResources().getColor(R.color.color_high));

        lowFillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        lowFillPaint.setStyle(Paint.Style.FILL);
        lowFillPaint.setColor(getResources().getColor(R.color.color_low));

        highLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        highLinePaint.setStyle(Paint.Style.STROKE);
        highLinePaint.setStrokeWidth(lineWidth);
        highLinePaint.setColor(getResources().getColor(R.color.color_high));
        highLinePaint.setStrokeJoin(Paint.Join.ROUND);
        lowLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        lowLinePaint.setStyle(Paint.Style.STROKE);
        lowLinePaint.setStrokeWidth(lineWidth);
        lowLinePaint.setColor(getResources().getColor(R.color.color_low));
        lowLinePaint.setStrokeJoin(Paint.Join.ROUND);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Nothing is drawn until both arrays are present.
        if (highTemps == null || lowTemps == null){
            return;
        }
        // Equal bounds (both still unset at 0, or no range) leave nothing to scale by, so nothing
        // is drawn; a range that ends at 0 draws.
        if (minTemp == maxTemp) {
            return;
        }
        //文字的内容顶部和 内容底部
        Paint.FontMetrics fontMetrics = this.fontMetrics;
        int top = (int) (fontMetrics.bottom - fontMetrics.top);
        // baseY is where minTemp sits, one text line plus padding above the bottom edge. With
        // height 200, line height 20 and padding 4 it is 176, so the 76 px rise from the valueToY
        // example puts 20° at y = 100.
        int baseY = getHeight() - top - padding;
        //draw high point
        int y = baseY - valueToY(highTemps[1]);
        float x = getWidth() / 2.0F;
        canvas.drawCircle(x, y, pointRadius, lowFillPaint);
        String text = highTemps[1] + "°";
        if (dashed) {
            // A new effect is built on each dashed draw, 2 dp on and 2 dp off (6 px at density 3);
            // setting null in the other branch restores solid lines when the flag is cleared.
            lowLinePaint.setPathEffect(new DashPathEffect(new float[]{2 * density, 2 * density}, 0));
            highLinePaint.setPathEffect(new DashPathEffect(new float[]{2 * density, 2 * density}, 0));
        }
        else {
            lowLinePaint.setPathEffect(null);
            highLinePaint.setPathEffect(null);
        }
        int canvasWidth = canvas.getWidth();
        float textWidth = textPaint.measureText(text);
        float fontHeight = fontMetrics.top;

        // Left segment from the left edge at entry 0's height to the centre dot.
        if (highTemps[0]!=100){
            canvas.drawLine(0, baseY - valueToY(highTemps[0]), getWidth() / 2.0F, y, lowLinePaint);
        }
        // Right segment from the centre dot to the right edge at entry 2's height.
        if (highTemps[2]!=100){
            int nextY = baseY - valueToY(highTemps[2]);
            canvas.drawLine(getWidth() / 2.0F, y, getWidth(), nextY, lowLinePaint);
        }
        //draw low point
        y = baseY - valueToY(lowTemps[1]);
        x = getWidth() / 2;
        canvas.drawCircle(x, y, pointRadius, highFillPaint);
        text = String.valueOf(lowTemps[1])+ "°";
        canvasWidth = canvas.getWidth();
        textWidth = textPaint.measureText(text);
        fontHeight = fontMetrics.bottom;
        if (lowTemps[0]!=100){
            canvas.drawLine(0, baseY - valueToY(lowTemps[0]), getWidth() / 2.0F, y, highLinePaint);
        }
        if (lowTemps[2]!=100){
            int nextY = baseY - valueToY(lowTemps[2]);
            canvas.drawLine(getWidth() / 2.0F, y, getWidth(), nextY, highLinePaint);
        }

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMeasureMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthMeasureSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightMeasureMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightMeasureSize = MeasureSpec.getSize(heightMeasureSpec);

        int width = measureDimension(widthMeasureMode, widthMeasureSize, 0);
        int height = measureDimension(heightMeasureMode, heightMeasureSize, 1);
        setMeasuredDimension(width, height);
    }

    public void setPathEffect(boolean dashed) {
        // Takes effect at the next draw; nothing here requests one.
        this.dashed = dashed;
    }

    public WeatherLineView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // initPaints must run before the first measure, because measureDimension and valueToY read
        // fontMetrics.
        initDensity(context, attrs, defStyleAttr);
        initPaints();
    }
}
