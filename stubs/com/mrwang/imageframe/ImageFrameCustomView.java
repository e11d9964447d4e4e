/*
 * Stand-in for ImageFrame (com.mrwang.imageframe): a View that shows the frames its handler plays,
 * each stretched to the view's size.
 */
package com.mrwang.imageframe;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

public class ImageFrameCustomView extends View {

    private ImageFrameHandler imageFrameHandler;
    private Bitmap frame;
    private final Rect bounds = new Rect();

    public ImageFrameCustomView(Context context) {
        super(context);
    }

    public ImageFrameCustomView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ImageFrameCustomView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** The handler given to startImageFrame, or null before. */
    public ImageFrameHandler getImageFrameHandler() {
        return imageFrameHandler;
    }

    /** Stops the current handler, if any, and plays the given one in this view. */
    public void startImageFrame(ImageFrameHandler handler) {
        if (imageFrameHandler != null && imageFrameHandler != handler) {
            imageFrameHandler.pause();
            imageFrameHandler.setFrameListener(null);
        }
        imageFrameHandler = handler;
        handler.setFrameListener(bitmap -> {
            frame = bitmap;
            invalidate();
        });
        handler.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (frame != null && !frame.isRecycled()) {
            bounds.set(0, 0, getWidth(), getHeight());
            canvas.drawBitmap(frame, null, bounds, null);
        }
    }
}
