/*
 * Draws an air-quality dial made of a faint 260-degree track arc, seven scale numbers and level
 * names around it, a coloured progress arc, the current value in the centre, its level name below
 * and a caption above. setNum picks a scale maximum from the value, computes the target sweep and,
 * 400 ms later, starts an animation. In it a single-thread executor grows the sweep in 5-degree
 * steps rescheduled through the Handler, then posts invalidate back to the Handler's thread.
 * onMeasure sets the radius, centre, padding and text height that the drawing code reads.
 */
package com.zenvefen.weather.view.weather;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RadialGradient;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;

import com.zenvefen.weather.util.DisplayUtil;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class AirIndexView extends View {
    /**
     * Colour of the progress arc; getLevelName overwrites it on every draw with the colour of the
     * displayed level.
     */
    private String color = "#85C2FF";
    /**
     * The track starts at 140 degrees and sweeps 260, ending at 400 (that is, 40 degrees); Android
     * angles run clockwise from the positive x axis.
     */
    private int arcStartAngle = 140;
    private int arcSweepAngle = 260;
    private Paint paint;

    private RectF arcRect;
    private float centerX, centerY;
    private int margin = 0;
    private int strokeWidth = 0;
    private int radius;
    /**
     * Scale that maps sweep degrees to AQI: 259 degrees stand for maxValue.
     */
    private float maxValue = 500;
    private Rect textBounds;
    private RectF innerRect;
    private Paint antiAliasPaint;

    /**
     * Runs AnimateTask steps one at a time on a single worker thread.
     */
    private ExecutorService executor;
    private AnimateTask animateTask;
    private int targetSweep;
    private int currentSweep;
    private int aqiValue;
    private int displayNum;
    private InvalidateTask invalidateTask;

    /**
     * Labels sit at 150 + i * 237 / 6 degrees, 39.5 degrees apart, so the seven of them span 150
     * to 387.
     */
    private int stepCount = 6;
    private int scaleSweep = 237;
    private int scaleStartAngle = 150;

    String[] scaleValues = {"  0", " 50", "100", "150", "200", "300", "500"};
    String[] levelNames = {"健康", " 优", " 良", "轻度", "中度", "重度", "严重"};
    /**
     * Uniform padding chosen in onMeasure and added to margin when insetting the arc.
     */
    private int padding;


    public AirIndexView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    /**
     * Draws the level names on a circle 15 dp inside radius, at the same angles as the scale
     * numbers, each index nudged by its own offset.
     */
    private void drawLevelLabels(Canvas canvas) {
        // The Paint is shared across sections, so each one resets it before setting its own style.
        paint.reset();
        paint.setAntiAlias(true);
        paint.setColor(Color.parseColor("#80FFFFFF"));
        // 设置文字大小，根据实际情况调整
        paint.setTextSize(DisplayUtil.spToPx(getContext(), 10));
        paint.setStyle(Paint.Style.FILL);

        // 计算刻度角度和位置
        float stepAngle = scaleSweep * 1.0f / stepCount;
        // 文字半径应该比尺度线半径小一点
        int labelRadius = radius - DisplayUtil.dpToPx(getContext(),15);

        for (int i = 0; i < levelNames.length; i++) {
            float angle = scaleStartAngle + i * stepAngle;
            float[] point = getPointOnCircle(labelRadius, angle);

            // 根据角度调整文字对齐方式
            float standardAngle = angle % 360;
            // Every branch picks CENTER, so each label is centred horizontally on its point.
            if (standardAngle > 135 && standardAngle < 225) {
                paint.setTextAlign(Paint.Align.CENTER);
            } else if ((standardAngle >= 0 && standardAngle < 45) || (standardAngle > 315 && standardAngle <= 360)) {
                paint.setTextAlign(Paint.Align.CENTER); // 右侧
            } else {
                paint.setTextAlign(Paint.Align.CENTER);
            }

            // 获取文字高度
            int textHeight = textBounds.height();

            // Index 0 drops by half the text height, index 1 also shifts right by it, and the rest
            // drop by a full text height, with extra dp nudges for indexes 4, 5 and 6.
            if (i < 1) {
                canvas.drawText(levelNames[i], point[0], point[1] + textHeight / 2, paint);
            } else if (i == 5) {
                canvas.drawText(levelNames[i], point[0], point[1] + DisplayUtil.dpToPx(getContext(), 8), paint);
            } else if (i == 6) {
                canvas.drawText(levelNames[i], point[0] + DisplayUtil.dpToPx(getContext(),2), point[1] + textHeight - DisplayUtil.dpToPx(getContext(),2), paint);
            } else if (i == 3) {
                canvas.drawText(levelNames[i], point[0], point[1] + textHeight, paint);
            } else if (i == 1) {
                canvas.drawText(levelNames[i], point[0] + textHeight / 2, point[1] + textHeight / 2, paint);
            } else if (i == 4) {
                canvas.drawText(levelNames[i], point[0] + DisplayUtil.dpToPx(getContext(),2), point[1] + textHeight, paint);
            } else {
                canvas.drawText(levelNames[i], point[0], point[1] + textHeight, paint);
            }
        }
    }

    /**
     * Lays out the numbers 0 to 500 the same way as drawLevelLabels, but on a circle 12 dp inside
     * radius and raised by a further 10 dp margin.
     */
    private void drawScaleValues(Canvas canvas) {
        // 设置画笔
        paint.reset();
        paint.setAntiAlias(true);
        paint.setColor(Color.parseColor("#FFFFFF"));
        // 设置文字大小，根据实际情况调整
        paint.setTextSize(DisplayUtil.spToPx(getContext(), 13));
        paint.setStyle(Paint.Style.FILL);


        // 计算刻度角度和位置
        float stepAngle = scaleSweep * 1.0f / stepCount;
        // 文字半径应该比尺度线半径小一点
        int textRadius = radius - DisplayUtil.dpToPx(getContext(),12);

        for (int i = 0; i < scaleValues.length; i++) {
            float angle = scaleStartAngle + i * stepAngle;
            float[] point = getPointOnCircle(textRadius, angle);

            // 根据角度调整文字对齐方式
            float standardAngle = angle % 360;
            if (standardAngle > 135 && standardAngle < 225) {
                paint.setTextAlign(Paint.Align.CENTER);
            } else if ((standardAngle >= 0 && standardAngle < 45) || (standardAngle > 315 && standardAngle <= 360)) {
                paint.setTextAlign(Paint.Align.CENTER); // 右侧
            } else {
                paint.setTextAlign(Paint.Align.CENTER);
            }

            // 获取文字高度
            int textHeight = textBounds.height();
            // This local margin shadows the field of the same name.
            int margin = DisplayUtil.dpToPx(getContext(),10);
            if (i < 1) {
                canvas.drawText(scaleValues[i], point[0], point[1] + textHeight / 2 - margin - DisplayUtil.dpToPx(getContext(),4), paint);
            } else if (i == 5) {
                canvas.drawText(scaleValues[i], point[0] - DisplayUtil.dpToPx(getContext(),4), point[1] - margin + DisplayUtil.dpToPx(getContext(),6), paint);
            } else if (i == 6) {
                canvas.drawText(scaleValues[i], point[0] - DisplayUtil.dpToPx(getContext(),1), point[1] + textHeight - margin - DisplayUtil.dpToPx(getContext(),5), paint);
            } else if (i == 3) {
                canvas.drawText(scaleValues[i], point[0], point[1] + textHeight - margin, paint);
            } else if (i == 1) {
                canvas.drawText(scaleValues[i], point[0] + textHeight / 2, point[1] + textHeight / 2 - margin - DisplayUtil.dpToPx(getContext(),3), paint);
            } else {
                canvas.drawText(scaleValues[i], point[0], point[1] + textHeight - margin, paint);
            }
        }
    }

    private void initView() {
        paint = new Paint();
        arcRect = new RectF();
        antiAliasPaint = new Paint();
        antiAliasPaint.setAntiAlias(true);
        arcRect = new RectF();
        textBounds = new Rect();
        new Path();
        innerRect = new RectF();
        // The arc is inset 40 dp from the view edge; the progress stroke is 10 dp wide.
        margin = DisplayUtil.dpToPx(getContext(), 40);
        strokeWidth = DisplayUtil.dpToPx(getContext(), 10);
        int shadow = DisplayUtil.dpToPx(getContext(), 2);
        BitmapFactory.decodeResource(getResources(), 2131230907);
        new RadialGradient(0, 0, 390, 0xFFDE5669, 0xFFE79950, Shader.TileMode.MIRROR);


        executor = Executors.newSingleThreadExecutor();
        animateTask = new AnimateTask();
        invalidateTask = new InvalidateTask();
    }

    public AirIndexView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * Returns {x, y} of the point at angle degrees on a circle of radius r around (centerX,
     * centerY). Every branch works out to centerX + r cos(angle) and centerY + r sin(angle), with
     * y growing downward as in drawArc. For example, angle 189.5 with r 100 gives about (centerX -
     * 98.6, centerY - 16.5). Angles of 360 or more, such as 387, fall into the last branch and
     * give the same result by periodicity.
     */
    public float[] getPointOnCircle(int r, float angle) {
        float[] point = new float[2];
        double angleInRadians = Math.toRadians(angle);
        // 计算点的坐标
        if(angle<90){
            // 第一象限 0 < a < 90
            point[0] = (float) (centerX + r * Math.cos(angleInRadians));
            point[1] = (float) (centerY + r * Math.sin(angleInRadians));
        }else if(angle==90){
            point[0] = centerX;
            point[1] = centerY + r;
        }else if(angle > 90 && angle < 180){
            // 第二象限 90 < a < 180
            double A = Math.PI * (180-angle) / 180;
            point[0] = (float) (centerX - r * Math.cos(A));
            point[1] = (float) (centerY + r * Math.sin(A));
        }else if(angle==180){
            // 与x轴平行向左
            point[0] = centerX - r;
            point[1] = centerY;
        }else if(angle > 180 && angle < 270){
            // 第三象限 180 < a < 270
            double A = Math.PI * (angle -180) / 180;
            point[0] = (float) (centerX - r * Math.cos(A));
            point[1] = (float) (centerY - r * Math.sin(A));
        }else if(angle==270){
            point[0] = centerX;
            point[1] = centerY - r;
        }else{
            // 第四象限 270 < a < 360
            double A = Math.PI * (360 - angle ) / 180;
            point[0] = (float) (centerX + r * Math.cos(A));
            point[1] = (float) (centerY - r * Math.sin(A));
        }
        return point;
    }

    /**
     * Maps a value to its band with upper bounds 50, 100, 150, 200 and 300, and sets color as a
     * side effect; for example, 120 gives 轻度 and #fffbda09.
     */
    public String getLevelName(float value) {
        if (value <= 50) {
            this.color = "#ff11e976";
            return "优";
        } else if (value <= 100) {
            this.color = "#fff1da0e";
            return "良";
        } else if (value <= 150) {
            this.color = "#fffbda09";
            return "轻度";
        } else if (value <= 200) {
            this.color = "#F2520B";
            return "中度";
        } else if (value <= 300) {
            this.color = "#FF3636";
            return "重度";
        } else {
            this.color = "#5830C9";
            return "严重";
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        paint.reset();
        paint.setFlags(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.parseColor("#66FFFFFF"));
        paint.setStrokeWidth(DisplayUtil.dpToPx(getContext(), 3));
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        // The arc's box is inset by margin plus padding on every side of the measured size.
        arcRect.top = margin + padding;
        arcRect.left = margin + padding;
        arcRect.right = getMeasuredWidth() - margin - padding;
        arcRect.bottom = getMeasuredHeight() - margin - padding;
        // Faint track covering the full 260 degrees.
        canvas.drawArc(arcRect, arcStartAngle, arcSweepAngle, false, paint);



        // 绘制刻度值文字
        drawLevelLabels(canvas);
        drawScaleValues(canvas);




        paint.reset();
        paint.setFlags(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.parseColor(color));
        paint.setStrokeWidth(strokeWidth);
        paint.setStrokeCap(Paint.Cap.ROUND);

        // Uses color as last set by getLevelName, which runs later in this method.
        canvas.drawArc(arcRect, arcStartAngle, currentSweep, false, paint);

        paint.reset();
        // 绘制AQI值
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setAntiAlias(true);
        paint.setColor(Color.parseColor("#ffffff"));
        paint.setTextSize(DisplayUtil.dpToPx(getContext(), 50));
        // Shows displayNum, which counts up during the animation; its baseline sits 20 dp below
        // centerY.
        canvas.drawText(String.valueOf(displayNum), getWidth() / 2, centerY + DisplayUtil.dpToPx(getContext(), 20), paint);


        paint.reset();
        paint.setAlpha(255);
        paint.setAntiAlias(true);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setColor(Color.parseColor("#FFFFFF"));
        paint.setTextSize(DisplayUtil.dpToPx(getContext(), 16));
        // The level name's baseline sits above the bottom inset by strokeWidth plus 10 dp.
        canvas.drawText(getLevelName(displayNum), getWidth() / 2, getMeasuredHeight() - margin - strokeWidth - DisplayUtil.dpToPx(getContext(), 10), paint);


        paint.reset();
        paint.setAntiAlias(true);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setColor(Color.parseColor("#80FFFFFF"));
        paint.setTextSize(DisplayUtil.dpToPx(getContext(), 12));
        canvas.drawText("空气质量", getWidth() / 2, margin + strokeWidth + DisplayUtil.dpToPx(getContext(), 28), paint);

    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The largest of the four paddings is applied to every side so the dial stays symmetric.
        padding = Math.max(Math.max(getPaddingLeft(), getPaddingTop()), Math.max(getPaddingRight(), getPaddingBottom()));
        setPadding(padding, padding, padding, padding);
        // 计算view尺寸
        int h = DisplayUtil.dpToPx(getContext(), 200);
        // The 200 dp default is resolved against the width spec; for example, an exact 300 px
        // width with 10 px padding gives 280 and a radius of 140.
        int height = resolveSize(h, widthMeasureSpec) - (padding * 2);
        radius = (height) / 2;
        // centerY also takes half the width, so label positions assume a square view.
        centerX = centerY = View.MeasureSpec.getSize(getMeasuredWidth()) / 2.0f;

        paint.setTextSize(DisplayUtil.dpToPx(getContext(), 13));
        // Measures "0" at 13 dp once; the label helpers reuse its height as textHeight.
        paint.getTextBounds("0", 0, 1, textBounds);
        innerRect.set(textBounds.height(), textBounds.height(), getMeasuredWidth() - textBounds.height(), getMeasuredWidth() - textBounds.height());


    }

    /**
     * @param aqi AQI
     */
    public void setNum(int aqi) {
        // Values up to 200 use a 300 scale, values from 201 to 300 a 360 scale and higher ones the
        // 500 scale of a fresh view.
        if (aqi <= 200) {
            this.maxValue = 300;
        } else if (aqi > 200 && aqi <= 300) {
            this.maxValue = 360;
        } else {
            this.maxValue = 500;
        }
        // currentSweep is not reset, so a new call animates on from the current sweep; if that is
        // already at or past the target, the first step adds 5 and then clamps to it.
        aqiValue = aqi;
        // Maps the value to degrees; for example, 150 on the 300 scale gives 150 / 300 * 259 =
        // 129.5, truncated to 129, and 250 on the 360 scale gives 179.
        targetSweep = (int) (aqi / (maxValue) * 259F);
        // The first step starts 400 ms after the call.
        handler.sendEmptyMessageDelayed(0, 400);
    }

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (executor != null && animateTask != null) {
                executor.execute(animateTask);
            }
        }
    };

    class AnimateTask implements Runnable {
        @Override
        public void run() {
            // Each step adds 5 degrees and converts back to a value; for example, sweep 50 on the
            // 300 scale shows 50 * 300 / 259 = 57.
            currentSweep += 5;
            displayNum = (int) (currentSweep * (maxValue / 259F));
            // Below the target, the next step is scheduled 5 ms out; otherwise the sweep is
            // clamped and the exact AQI replaces the rounded value. For example, a target of 129
            // is passed on step 26, where 130 is clamped to 129.
            if (currentSweep < targetSweep) {
                handler.sendEmptyMessageDelayed(0, 5);
            } else {
                currentSweep = targetSweep;
                displayNum = aqiValue;
            }
            if (handler != null && invalidateTask != null) {
                // invalidate is posted to the Handler's thread rather than called from the worker
                // thread.
                handler.post(invalidateTask);
            }
        }
    }

    class InvalidateTask implements Runnable {
        @Override
        public void run() {
            invalidate();
        }
    }
}
