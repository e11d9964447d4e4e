/*
 * Draws a filled white wave band and slides it sideways. start() builds an animator that counts
 * offset from 0 to one wavelength every five seconds, repeating forever, and each update triggers
 * a redraw. onDraw rebuilds the wave path from that offset, the measured size and the amplitude
 * set in onMeasure. The shift resets after exactly one wavelength, where the wave's shape repeats,
 * so the motion looks continuous.
 */
package com.zenvefen.weather.view.weather;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.zenvefen.weather.util.DisplayUtil;

//波浪
public class WaveView extends View {

    private Paint paint =new Paint();
    private int waveLength;
    private int viewWidth;
    private int viewHeight;
    private int amplitude;

    private int offset;
    ValueAnimator animator;

    public WaveView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WaveView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint.setAntiAlias(true);                           //设置画笔为抗锯齿
        paint.setDither(true);                              //设置画面为抗抖动
        paint.setColor(Color.parseColor("#ffffff")); //设置画笔颜色
        paint.setStyle(Paint.Style.FILL);                   //设置画笔填充样式
        waveLength = getResources().getDisplayMetrics().widthPixels;        //设置波长等于屏幕宽度
    }

    private void drawWave(Canvas canvas) {
        Path mpath = new Path();                //创建路径
        mpath.reset();                          //重置路径
        // Starting one wavelength left of the view and moving right by offset (0 to waveLength)
        // keeps the left edge covered in every frame.
        mpath.moveTo(-waveLength + offset, viewHeight/2);        //移动到开始波浪的位置
        // Each pass adds one full wavelength as two half-wave curves, from -waveLength up to width
        // + waveLength. On a 1080px-wide screen each curve advances 540px with its control point
        // 270px in, first rising and then falling by amplitude.
        for(int i=-waveLength;i<getWidth()+waveLength;i+=waveLength){
            mpath.rQuadTo(waveLength/4,-amplitude,waveLength/2,0);         //画波以上的曲线
            mpath.rQuadTo(waveLength/4,amplitude,waveLength/2,0);          //画波以下的曲线
        }
        // Dropping to the bottom corners and closing the path makes the fill cover everything
        // below the wave line.
        mpath.lineTo(viewWidth, viewHeight);
        mpath.lineTo(0, viewHeight);
        mpath.close();
        canvas.drawPath(mpath,paint);         //绘制路径
    }

    public void start() {
        if (animator == null) {
            animator = ValueAnimator.ofInt(0, waveLength);
            animator.setDuration(5000);      //设置动画间隔
            animator.setRepeatCount(ValueAnimator.INFINITE);     //设置重复次数为无限重复
            animator.setInterpolator(new LinearInterpolator());    //设置差值器，线性差值器表示整个过程的动画运动是匀速的
        }

        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                offset = (int) animation.getAnimatedValue();                    //相当于对波长的索引值
                invalidate();
            }
        });
        animator.start();
    }

    public void stop() {
        if (animator != null) {
            animator.end();
        }
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawWave(canvas);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        viewWidth = MeasureHelper.measure(widthMeasureSpec,waveLength);            //测量视图宽度
        viewHeight = MeasureHelper.measure(heightMeasureSpec,300);              //测量视图高度，默认高度为300
        amplitude = DisplayUtil.dpToPx(getContext(), 16);                                     //设置振幅为16dp
    }
}
