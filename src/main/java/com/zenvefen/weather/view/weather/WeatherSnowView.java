/*
 * Draws falling snow as an overlay view. init reads the screen size, loads the flake bitmap, fills
 * a fixed array of Snowflake objects with random sizes, starting points and speeds, and then
 * starts a background thread. That thread asks for a redraw every 20 ms. Each onDraw first moves
 * every flake by its speed, sending flakes that have left the area back to the top, and then draws
 * them. The thread keeps running only while it is the current refreshThread, so detaching the view
 * ends it and attaching again starts a new one.
 */
package com.zenvefen.weather.view.weather;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.zenvefen.weather.util.DisplayUtil;

import java.util.Random;

public class WeatherSnowView extends View {

    /**
     * Replaced in init by the full screen size, so flakes cover the screen's dimensions rather
     * than the view's.
     */
    private int screenWidth = 200;//窗口宽
    private int screenHeight = 100;//窗口高

    private int flakeCount = 20;//雪花数量
    private int minFlakeSize = 50;//最小雪花大小 正方性 也就是宽高 像素
    private int maxFlakeSize = 70;//最大雪花大小 正方性 也就是宽高 像素

    private int baseSpeedX = 10;//基础x轴速度
    private int baseSpeedY = 20;//基础y轴速度

    /**
     * Filled once by createFlakes with flakeCount entries and reused on every frame.
     */
    private Snowflake[] snowflakes;//雪花对象存放
    private Bitmap snowBitmap = null;//雪花

    private boolean running = true;//动图效果
    /**
     * Volatile so the loop on the background thread sees the null written on the UI thread when
     * the view is detached.
     */
    private volatile Thread refreshThread;//the refresh thread of the current attachment

    public WeatherSnowView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * 绘画所有雪花
     */
    private void drawFlakes(Canvas canvas) {
        // One Rect and one Paint are reused for all flakes in a single pass.
        Rect r = new Rect();
        Paint p = new Paint();
        for (Snowflake flake : snowflakes) {
            r.left = flake.getX();
            r.top = flake.getY();
            r.right = r.left + flake.getWidth();
            r.bottom = r.top + flake.getHeight();
            // A null source rectangle draws the whole bitmap, scaled into the flake's square.
            canvas.drawBitmap(snowBitmap, null, r, p);
        }
    }

    /**
     * 画
     */
    private void drawScene(Canvas canvas) {
        if (canvas == null) {
            return;
        }

        canvas.drawColor(Color.TRANSPARENT);

        drawFlakes(canvas);
    }

    /**
     * 初始化
     */
    private void init() {
        //初始化高度和宽度
        screenHeight = DisplayUtil.getScreenHeight(getContext());
        screenWidth = DisplayUtil.getScreenWidth(getContext());
        //检验下雪花大小 别太大
        if (minFlakeSize > maxFlakeSize) {
            // Keeps maxFlakeSize at least minFlakeSize before sizes are drawn from the range
            // between them.
            maxFlakeSize = minFlakeSize;
        }

        //加载资源
        snowBitmap = BitmapFactory.decodeResource(getResources(), 2131231200);
        createFlakes();

        // The constructor already starts the thread, so onAttachedToWindow sees a non-null
        // refreshThread and does not start a second one.
        startRefreshThread();
    }

    /**
     * 创建雪花
     */
    private void createFlakes() {
        snowflakes = new Snowflake[flakeCount];

        // A single coin flip sets the drift direction for every flake in this view.
        boolean driftRight = new Random().nextBoolean();
        //循环创建雪花对象  并初始化属性
        for (int i = 0; i < snowflakes.length; i++) {
            snowflakes[i] = new Snowflake();
            // Width falls in [min, max), for example 50 to 69 with the defaults.
            snowflakes[i].setWidth(new Random().nextInt(maxFlakeSize - minFlakeSize) + minFlakeSize);
            snowflakes[i].setHeight(snowflakes[i].getWidth());
            snowflakes[i].setX(new Random().nextInt(screenWidth));
            // y falls in (-screenHeight, 0], so flakes begin above the top edge and appear at
            // staggered times.
            snowflakes[i].setY(-new Random().nextInt(screenHeight));
            // Speeds are 20..23 px per frame down and 10..13 px sideways, signed by driftRight.
            snowflakes[i].setSpeedY(new Random().nextInt(4) + baseSpeedY);
            if (driftRight) {
                snowflakes[i].setSpeedX(new Random().nextInt(4) + baseSpeedX);
            } else {
                snowflakes[i].setSpeedX(-(new Random().nextInt(4) + baseSpeedX));
            }
        }
    }

    /**
     * 更新雪花的坐标  重新布局
     */
    private void updateFlakes() {
        for (Snowflake flake : snowflakes) {
            if (flake == null) {
                break;
            }
            int x = flake.getX() + flake.getSpeedX();
            int y = flake.getY() + flake.getSpeedY();
            //触碰时候的边框大小 可根据自己的想法修改 如果超过了 那么就要重新定位个从上方落下的点
            if (x > (screenWidth + 20) || x < 0 || y > (screenHeight + 20)) {
                x = new Random().nextInt(screenWidth);
                // A reset flake restarts on the top edge, not above it as at creation.
                y = 0;
            }
            flake.setX(x);
            flake.setY(y);
        }
    }

    /**
     * 定时刷新界面
     */
    public void startRefreshThread() {
        refreshThread = new Thread() {
            public void run() {
                // The loop ends once the view is detached (the thread is no longer refreshThread);
                // clearing running only stops the repaint requests, and the 20 ms sleep gives about
                // 50 per second. Repaints are posted to the UI thread.
                while (refreshThread == this) {
                    try {
                        if (running) {
                            WeatherSnowView.this.postInvalidate();
                        }
                        sleep(20);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        };
        refreshThread.start();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Attached again after a detach: the refresh starts again.
        if (refreshThread == null) {
            startRefreshThread();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // With the field null, the thread's loop condition fails after its current sleep and the
        // thread ends.
        refreshThread = null;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        try {
            // Positions advance once per drawn frame, so the fall speed follows the redraw rate,
            // not elapsed time.
            updateFlakes();
            drawScene(canvas);
        } catch (Exception e) {

        }
    }

    public WeatherSnowView(Context context,
                              AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }
}
