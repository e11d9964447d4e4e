/*
 * Clips its own drawing to a rounded rectangle the size of the view. draw paints the shape into an
 * offscreen layer, then opens a second layer whose paint uses SRC_IN, so on compositing only
 * content pixels that fall on the shape remain. onLayout keeps the shape's rectangle equal to the
 * view bounds.
 */
package com.zenvefen.weather.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class RoundView extends View {

    private final RectF rect = new RectF();
    private final Paint maskPaint = new Paint();
    private final Paint layerPaint = new Paint();
    private float cornerRadius = 500f;
    private boolean flatBottom = false;

    public RoundView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints();
    }

    public RoundView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints();
    }

    /**
     * Scales cornerRadius from dp to pixels in place, so it must run only once per instance; 500
     * dp at density 3 becomes 1500 px.
     */
    public void initPaints() {
        maskPaint.setAntiAlias(true);
        maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        layerPaint.setAntiAlias(true);

        float density = getResources().getDisplayMetrics().density;
        cornerRadius = cornerRadius * density;
    }

    @Override
    public void draw(Canvas canvas) {
        //保存画布
        canvas.saveLayer(rect, layerPaint, Canvas.ALL_SAVE_FLAG);

        // With flatBottom set, the lower half is also filled as a plain rectangle, so only the top
        // corners stay rounded.
        if (flatBottom) {
            // 绘制中下部分的平矩形
            canvas.drawRect(rect.left, (rect.top + rect.bottom) / 2, rect.right, rect.bottom, layerPaint);
        }

        // 绘制圆角矩形
        canvas.drawRoundRect(rect, cornerRadius, cornerRadius, layerPaint);

        // 保存画布层
        canvas.saveLayer(rect, maskPaint, Canvas.ALL_SAVE_FLAG);

        // 调用父类的draw方法，绘制实际内容
        super.draw(canvas);

        // 恢复画布到圆角矩形绘制后的状态
        canvas.restore();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        // 更新圆角矩形的尺寸
        int w = getWidth();
        int h = getHeight();
        rect.set(0, 0, w, h);
    }
}
