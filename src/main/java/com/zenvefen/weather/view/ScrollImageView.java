/*
 * Shows a bitmap scaled to the view's height and scrolls it sideways in an endless loop.
 * setBitmapResource stores the resource id. onSizeChanged then decodes it, scales it and builds a
 * ValueAnimator whose value becomes the horizontal offset that onDraw reads. It also posts a
 * message that starts the animator only if setOpenAnimator(true) was called earlier. Detaching the
 * view cancels the animator and clears any pending messages.
 */
package com.zenvefen.weather.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.zenvefen.weather.util.LogUtil;

public class ScrollImageView extends View {

    //动画 偏移值
    private int offset;
    // 背景图
    private Bitmap bitmap;
    //图片原始 宽 高
    private int imageWidth;
    private int imageHeight;
    //View的 宽 高
    private int viewWidth;
    private int viewHeight;
    //截取的 Rect
    private Rect srcRect = new Rect();
    //绘制的 Rect
    private Rect dstRect = new Rect();
    //动画
    private ValueAnimator animator;
    //参数优化 减少内存消耗
    BitmapFactory.Options decodeOptions;
    //背景
    private int imageResId = 0;
    //是否开启动画
    private boolean openAnimator = false;

    public ScrollImageView(Context context) {
        super(context);
        initDecodeOptions();
    }

    public ScrollImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initDecodeOptions();
    }

    public ScrollImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initDecodeOptions();

    }

    /**
     * Net effect: full decodes, since inJustDecodeBounds ends false, at half the width and height
     * (inSampleSize 2) with 16-bit RGB_565 pixels.
     */
    private void initDecodeOptions() {
        decodeOptions = new BitmapFactory.Options();
        decodeOptions.inJustDecodeBounds = true;
        decodeOptions.inSampleSize = 2;
        decodeOptions.inPreferredConfig = Bitmap.Config.RGB_565; // 使用16位图
        decodeOptions.inJustDecodeBounds = false;
    }


    /*
     * 动画更新 根据偏移值
     */
    private void onAnimationUpdate(ValueAnimator valueAnimator) {
        //获取偏移量
        offset = (int) valueAnimator.getAnimatedValue();
        invalidate();
    }

    /*
     * 测量高度
     */
    private int measureHeight(int heightMeasureSpec) {
        // Uses the spec's size whatever its mode, so the view takes all the space its parent
        // offers.
        int mode = MeasureSpec.getMode(heightMeasureSpec);
        int size = MeasureSpec.getSize(heightMeasureSpec);
        return size;
    }


    /*
     * 测量宽度
     */
    private int measureWidth(int widthMeasureSpec) {
        int mode = MeasureSpec.getMode(widthMeasureSpec);
        int size = MeasureSpec.getSize(widthMeasureSpec);
        return size;
    }


    public void pauseAnimation() {
        if (animator != null && animator.isRunning()) {
            // Before API 19 there is no pause, so the animator is ended instead, and playAnimation
            // later starts it over from offset 0.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                animator.pause();
            } else {
                animator.end();
            }
        }
    }

    public void playAnimation() {
        if (animator != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                // start begins again at value 0, so resume is used for a paused animator to keep
                // the current offset.
                if (animator.isPaused()) {
                    animator.resume();
                } else {
                    animator.start();
                }
            } else {
                animator.start();
            }
        }
    }

    /**
     * Scaling and the animator are set up in onSizeChanged: at once when the view is already laid
     * out, since its size then need not change again.
     */
    public void setBitmapResource(int resId) {
        // Any id other than 0 turns on drawing; 0 leaves both onDraw and onSizeChanged doing
        // nothing.
        imageResId = resId;
        bitmap = BitmapFactory.decodeResource(getResources(), resId, decodeOptions);
        if (getWidth() > 0 && getHeight() > 0) {
            onSizeChanged(getWidth(), getHeight(), getWidth(), getHeight());
        }
        //重新测量布局，并触发重绘
        requestLayout();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        //关闭动画和Handler
        if (animator != null && animator.isRunning()) {
            animator.cancel();
        }
        // Removing queued messages keeps a pending 1001 from starting the animator after detach.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (imageResId == 0) {
            return;
        }
        //截取部分 加上偏移值
        srcRect.set(offset, 0, offset + viewWidth, imageHeight);
        //目标 left top right bottom = 0 0 viewWidth viewHeight
        dstRect.set(0, 0, viewWidth, viewHeight);
        // The scaled bitmap is exactly viewHeight tall, so the view-wide strip starting at offset
        // is copied one to one.
        canvas.drawBitmap(bitmap, srcRect, dstRect, null);

        //绘制后面
        if (offset >= imageWidth - viewWidth) {
            // Once the strip runs past the image's right edge, the start of the image is drawn
            // again at the view's right side so the loop has no gap; the height ratio in the
            // divisor is 1 after scaling. Example: imageWidth 2160, viewWidth 1000 and offset 1500
            // leave 340 px over, so source 0–340 goes to x 660–1000. At offset 2160 the copy is
            // 0–1000, the same picture as offset 0.
            srcRect.set(0, 0, offset - (imageWidth - viewWidth), imageHeight);
            //目标区域
            dstRect.set(viewWidth - (int) (((float) offset - (imageWidth - viewWidth)) / ((float) imageHeight / viewHeight)), 0, viewWidth, viewHeight);
            canvas.drawBitmap(bitmap, srcRect, dstRect, null);
        }
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        //测量宽度 高度
        setMeasuredDimension(measureWidth(widthMeasureSpec), measureHeight(heightMeasureSpec));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (imageResId == 0) {
            return;
        }
        //记录当前View的宽高 View变化时需要重新测量
        viewWidth = w;
        viewHeight = h;

        //用图片的宽 高比 乘以View的高度得到新的宽高 (from the decoded original, not an earlier scaled copy)
        bitmap = BitmapFactory.decodeResource(getResources(), imageResId, decodeOptions);
        imageHeight = bitmap.getHeight();
        imageWidth = bitmap.getWidth();
        // Keeps the aspect ratio at the view's height: a decoded 1000 × 500 bitmap in a 1080 px
        // tall view becomes 2160 × 1080.
        imageWidth = (int) ((((float) viewHeight) / ((float) imageHeight)) * imageWidth);
        imageHeight = viewHeight;

        bitmap = Bitmap.createScaledBitmap(bitmap, imageWidth, imageHeight, true);

        //固定图片的新宽高
        imageWidth = bitmap.getWidth();
        imageHeight = bitmap.getHeight();

        //使用软件绘制层
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        // 动画: the one built for the previous size stops first
        if (animator != null) {
            animator.cancel();
        }
        // One cycle moves the offset from 0 across the full scaled width at 10 ms per pixel (2160
        // px take 21.6 s), then repeats from 0.
        animator = ValueAnimator.ofInt(0, imageWidth);
        animator.setDuration(imageWidth * 10);
        //无限次动画
        animator.setRepeatCount(ValueAnimator.INFINITE);
        //插值器使动画更平滑
        animator.setInterpolator(new LinearInterpolator());
        //监听动画更新
        animator.addUpdateListener(animation -> {
            onAnimationUpdate(animation);
        });
        // Starting goes through the handler, so playAnimation runs on the handler's looper thread.
        handler.sendEmptyMessage(1001);
        LogUtil.d("animator","onSizeChanged:"+animator.toString());
    }

    /**
     * Bound to the looper of the thread that builds the view. On detach, pending messages are
     * removed; the handler stays for a later attach.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Acts only on the 1001 message from onSizeChanged and only when openAnimator is
            // already true; setting openAnimator later does not start playback by itself.
            if (msg.what == 1001) {
                if (openAnimator) {
                    playAnimation();
                }
            }
        }
    };

    public void setOpenAnimator(boolean openAnimator) {
        this.openAnimator = openAnimator;
    }
}
