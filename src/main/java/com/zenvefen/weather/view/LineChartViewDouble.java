/*
 * Draws two temperature series, day and night, as six-point line charts in one view that share a
 * single vertical scale. Callers pass two int arrays of at least six readings. On each draw,
 * onDraw sets the six x positions once from the view size, and calculateCoordinates maps both
 * arrays onto y pixels using their combined minimum and maximum. drawSeries then paints lines,
 * dots and labels for each series in turn. The value -1000 marks a missing reading: it is skipped
 * in the range scan and blanks that column in both series.
 */
package com.zenvefen.weather.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.zenvefen.weather.R;

public class LineChartViewDouble extends View {

    private float[] xPositions = new float[6];
    /**
     * Pixel y of each point, or -1000 where that column lacks a reading in either series.
     */
    private float[] dayY = new float[6];
    private float[] nightY = new float[6];

    private int[] tempDay = new int[6];
    private int[] tempNight = new int[6];

    private int viewHeight;
    private float dotRadius;
    private float highlightRadius;
    private float labelTextSize;

    private Paint linePaint;
    private Paint dotPaint;
    private Paint textPaint;

    private int dayColor;
    private int nightColor;

    //密度
    private float density;
    //Y轴边界间隔
    private float padding;
    //字体到折点间隔
    private float labelOffset;

    public LineChartViewDouble(Context context, AttributeSet attrs) {
        super(context, attrs);

        initPaints();
    }

    /**
     * Stores the array reference without redrawing, so the values show on the next onDraw. The
     * array must hold at least six entries, since every loop indexes 0 to 5.
     */
    public void setTempDay(int[] tempDay) {
        this.tempDay = tempDay;
    }

    public void setTempNight(int[] tempNight) {
        this.tempNight = tempNight;
    }

    private void initPaints() {

        //获得密度
        density = getResources().getDisplayMetrics().density;

        // labelTextSize uses scaledDensity so labels follow the user's font scale, while the other
        // sizes are plain dp.
        labelTextSize = 14 * getResources().getDisplayMetrics().scaledDensity;
        dotRadius = 3 * density;
        highlightRadius = 5 * density;
        padding = 3 * density;
        labelOffset = 10 * density;

        dayColor = getResources().getColor(R.color.dayColor);
        nightColor = getResources().getColor(R.color.nightColor);
        int textColor = getResources().getColor(R.color.chart_text_color_detail);

        linePaint = new Paint();
        linePaint.setAntiAlias(true);
        linePaint.setStrokeWidth(2 * density);
        linePaint.setStyle(Paint.Style.STROKE);

        dotPaint = new Paint();
        dotPaint.setAntiAlias(true);

        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setColor(textColor);
        textPaint.setTextSize(labelTextSize);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    private void initLayout() {

        viewHeight = this.getHeight();

        int viewWidth = this.getWidth();
        // Integer division splits the width into twelve slices, and each point sits at an odd
        // slice, the centre of one of six equal columns. A 720 px wide view gives 60, 180, 300,
        // 420, 540 and 660.
        int sectionWidth = viewWidth / 12;
        xPositions[0] = sectionWidth;
        xPositions[1] = sectionWidth * 3;
        xPositions[2] = sectionWidth * 5;
        xPositions[3] = sectionWidth * 7;
        xPositions[4] = sectionWidth * 9;
        xPositions[5] = sectionWidth * 11;
    }

    //处理整体坐标,根据折线组内数值的比计算出y轴的比例,高温和低温都根据该比例计算坐标
    private void calculateCoordinates() {

        //遍历最高点
        int maxDayTemp = tempDay[1];
        // Both scans start from index 1 and leave every -1000 entry out of the min and max.
        int minDayTemp = tempDay[1];
        for (int temp : tempDay) {

            if (temp==-1000){
                continue;
            }

            if (temp < minDayTemp) {
                minDayTemp = temp;
            }
            if (temp > maxDayTemp) {
                maxDayTemp = temp;
            }
        }

        int maxNightTemp = tempNight[1];
        int minNightTemp = tempNight[1];

        for (int temp : tempNight) {

            if (temp==-1000){
                continue;
            }


            if (temp < minNightTemp) {
                minNightTemp = temp;
            }
            if (temp > maxNightTemp) {
                maxNightTemp = temp;
            }
        }

        // After these two merges, minDayTemp holds the lowest value of both series and
        // maxNightTemp the highest, so day and night share one scale.
        if (minNightTemp < minDayTemp) {
            minDayTemp = minNightTemp;
        }

        if (maxDayTemp > maxNightTemp) {
            maxNightTemp = maxDayTemp;
        }


        //根据最高点求比例
        float coordinateRatio = maxNightTemp - minDayTemp;

        // Space kept free at the top and bottom so a label and the dot still fit beyond the
        // highest or lowest point.
        float realPadding = padding + labelTextSize + labelOffset + dotRadius;
        float availableHeight = viewHeight - 2 * realPadding;

        //计算坐标
        if (coordinateRatio == 0) {
            // All readings are equal, so every present point lies on the vertical middle of the
            // usable band.
            for (int i = 0; i < 6; i++) {

                if (tempDay[i]==-1000||tempNight[i]==-1000){
                    dayY[i] = -1000;
                    nightY[i] = -1000;
                }else{
                    dayY[i] = availableHeight / 2 + realPadding;
                    nightY[i] = availableHeight / 2 + realPadding;
                }

            }
        } else {

            // Example: readings from 10 to 30, a 300 px tall view and a realPadding of 60 give
            // availableHeight 180 and 9 px per degree. A reading of 30 then lands at y 60 and 10
            // at y 240; warmer means smaller y because canvas y grows downward.
            float pixelsPerUnit = availableHeight / coordinateRatio;

            for (int i = 0; i < 6; i++) {

                if (tempDay[i]==-1000||tempNight[i]==-1000){
                    dayY[i] = -1000;
                    nightY[i] = -1000;
                }else{
                    dayY[i] = viewHeight - (tempDay[i] - minDayTemp) * pixelsPerUnit - realPadding;
                    nightY[i] = viewHeight - (tempNight[i] - minDayTemp) * pixelsPerUnit - realPadding;
                }
            }
        }
    }

    /**
     * Layout runs on the first draw where the stored height is still zero, so later size changes
     * do not move the x positions. Y coordinates are recomputed on every draw from the current
     * arrays.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        //初始化参数
        if (viewHeight == 0) {
            initLayout();
        }
        //初始化coordinateRatio坐标系
        calculateCoordinates();

        //画日线路
        drawSeries(canvas, dayColor, tempDay, dayY, 0);
        //画夜线路
        drawSeries(canvas, nightColor, tempNight, nightY, 1);
    }

    /**
     * Draws one series: position 0 puts labels above the dots, position 1 below. Colour and alpha
     * are set again for each point because the shared paints keep state from the previous series
     * and point.
     */
    private void drawSeries(Canvas canvas, int color, int[] temps, float[] ys, int position) {
        linePaint.setColor(color);
        dotPaint.setColor(color);

        for (int i = 0; i < 6; i++) {

            //如果为占位-1000 直接跳过
            if (ys[i]==-1000){
                continue;
            }

            //划线 (none toward a following -1000 point)
            if (i < 5 && ys[i + 1] != -1000){
                // A segment joins point i to i+1 only when both exist. The first segment is dashed
                // at 40% alpha (102 of 255) and the rest are solid and opaque; pathEffect is set
                // back to null so the dash does not carry over.
                if (i==0){
                    linePaint.setAlpha( (int) (255*0.4));
                    linePaint.setPathEffect(new DashPathEffect(new float[]{2*density, 2*density}, 0));
                    Path path = new Path();
                    path.moveTo(xPositions[i],ys[i]);
                    path.lineTo(xPositions[i+1],ys[i+1]);
                    canvas.drawPath(path,linePaint);
                }else{
                    linePaint.setAlpha(255);
                    linePaint.setPathEffect(null);
                    canvas.drawLine(xPositions[i], ys[i], xPositions[i + 1], ys[i + 1], linePaint);
                }
            }


            //画小圆
            if (i == 1) {
                // The second point gets the larger highlightRadius dot, while the first is faded
                // like its segment.
                dotPaint.setAlpha(255);
                canvas.drawCircle(xPositions[i], ys[i], highlightRadius, dotPaint);
            } else {
                if (i==0){
                    dotPaint.setAlpha( (int) (255*0.4));
                    canvas.drawCircle(xPositions[i], ys[i], dotRadius, dotPaint);
                }else{
                    dotPaint.setAlpha(255);
                    canvas.drawCircle(xPositions[i], ys[i], dotRadius, dotPaint);
                }
            }


            //绘制字体
            if (i==0){
                textPaint.setAlpha( (int) (255*0.4));
                drawTemperatureLabel(canvas, textPaint, i, temps, ys, position);
            }else{
                textPaint.setAlpha(255);
                drawTemperatureLabel(canvas, textPaint, i, temps, ys, position);
            }

        }
    }

    /**
     * Each label is the reading plus a degree sign, centred on the point's x by CENTER alignment.
     * The y passed to drawText is the baseline, so the day baseline sits the dot radius plus
     * labelOffset above the point, and the night text's top sits about labelOffset below it.
     */
    private void drawTemperatureLabel(Canvas canvas, Paint paint, int point, int[] temps, float[] ys, int position) {
        switch (position) {
            case 0:
                // 白天在圆点上方
                canvas.drawText(temps[point] + "°", xPositions[point], ys[point] - dotRadius - labelOffset, paint);
                break;
            case 1:
                // 夜晚在圆点下方
                canvas.drawText(temps[point] + "°", xPositions[point], ys[point] + labelOffset + labelTextSize, paint);
                break;
        }
    }
}
