/*
 * Stand-in for ImageFrame (com.mrwang.imageframe): plays a list of drawable frames at a fixed rate
 * on the main thread.
 */
package com.mrwang.imageframe;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;

public class ImageFrameHandler {

    /** Receives each frame to show (null = show nothing). */
    interface FrameListener {
        void onFrame(Bitmap frame);
    }

    private static LruCache<Integer, Bitmap> sharedCache;

    private final Resources resources;
    private final int[] resIds;
    private final int fps;
    private final boolean loop;
    private final int width;
    private final int height;
    private final boolean useCache;
    private final Handler main = new Handler(Looper.getMainLooper());
    private final Runnable tick = this::showNext;

    private FrameListener listener;
    private int index;
    private boolean running;

    private ImageFrameHandler(ResourceHandlerBuilder b) {
        resources = b.resources;
        resIds = b.resIds == null ? new int[0] : b.resIds.clone();
        fps = b.fps > 0 ? b.fps : 1;
        loop = b.loop;
        width = b.width;
        height = b.height;
        useCache = b.lruCache;
    }

    void setFrameListener(FrameListener listener) {
        this.listener = listener;
    }

    /** Plays from the current frame (the first after stop). */
    public void start() {
        if (running || resIds.length == 0) return;
        running = true;
        main.post(tick);
    }

    /** Holds the current frame. */
    public void pause() {
        running = false;
        main.removeCallbacks(tick);
    }

    /** Ends playing, clears the picture and goes back to the first frame. */
    public void stop() {
        pause();
        index = 0;
        if (listener != null) listener.onFrame(null);
    }

    private void showNext() {
        if (!running) return;
        if (index >= resIds.length) {
            if (!loop) {
                running = false;
                return;
            }
            index = 0;
        }
        Bitmap frame = frame(resIds[index++]);
        if (frame != null && listener != null) listener.onFrame(frame);
        main.postDelayed(tick, 1000L / fps);
    }

    private Bitmap frame(int resId) {
        if (resId == 0) return null;
        LruCache<Integer, Bitmap> cache = useCache ? cache() : null;
        Bitmap bitmap = cache != null ? cache.get(resId) : null;
        if (bitmap != null) return bitmap;
        try {
            BitmapFactory.Options bounds = new BitmapFactory.Options();
            bounds.inJustDecodeBounds = true;
            BitmapFactory.decodeResource(resources, resId, bounds);
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = 1;
            while ((width > 0 && bounds.outWidth / (options.inSampleSize * 2) >= width)
                    || (height > 0 && bounds.outHeight / (options.inSampleSize * 2) >= height)) {
                options.inSampleSize *= 2;
            }
            bitmap = BitmapFactory.decodeResource(resources, resId, options);
        } catch (Resources.NotFoundException e) {
            return null;
        }
        if (bitmap != null && cache != null) cache.put(resId, bitmap);
        return bitmap;
    }

    private static synchronized LruCache<Integer, Bitmap> cache() {
        if (sharedCache == null) {
            int kb = (int) Math.min(Integer.MAX_VALUE, Runtime.getRuntime().maxMemory() / 1024 / 8);
            sharedCache = new LruCache<Integer, Bitmap>(kb) {
                @Override
                protected int sizeOf(Integer key, Bitmap value) {
                    return Math.max(1, value.getByteCount() / 1024);
                }
            };
        }
        return sharedCache;
    }

    /** Builds a handler for drawable frames given by resource id. */
    public static class ResourceHandlerBuilder {
        private final Resources resources;
        private final int[] resIds;
        private int fps = 30;
        private boolean loop;
        private int width;
        private int height;
        private boolean lruCache;

        public ResourceHandlerBuilder(Resources resources, int[] resIds) {
            this.resources = resources;
            this.resIds = resIds;
        }

        /** Frames per second. */
        public ResourceHandlerBuilder setFps(int fps) {
            this.fps = fps;
            return this;
        }

        /** Start again after the last frame. */
        public ResourceHandlerBuilder setLoop(boolean loop) {
            this.loop = loop;
            return this;
        }

        /** Frames are decoded no larger than needed for this width (0 = full size). */
        public ResourceHandlerBuilder setWidth(int width) {
            this.width = width;
            return this;
        }

        /** Frames are decoded no larger than needed for this height (0 = full size). */
        public ResourceHandlerBuilder setHeight(int height) {
            this.height = height;
            return this;
        }

        /** Keep decoded frames in a memory cache shared by all handlers. */
        public ResourceHandlerBuilder openLruCache(boolean open) {
            this.lruCache = open;
            return this;
        }

        public ImageFrameHandler build() {
            return new ImageFrameHandler(this);
        }
    }
}
