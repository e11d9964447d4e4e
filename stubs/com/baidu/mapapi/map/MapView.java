/*
 * Stand-in for the Baidu map SDK (com.baidu.mapapi.map): a plain FrameLayout in place of the map.
 * It paints a flat background and the markers of its BaiduMap around the map centre (Web Mercator
 * scale for the zoom), and hands every touch to the map's touch listener.
 */
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MapView extends FrameLayout {

    private final BaiduMap map = new BaiduMap(this);

    public MapView(Context context) {
        super(context);
        init();
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MapView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setWillNotDraw(false);
        setBackgroundColor(Color.rgb(0xF5, 0xF3, 0xEE));
    }

    public BaiduMap getMap() {
        return map;
    }

    /** The stand-in draws no zoom controls, so there is nothing to show or hide. */
    public void showZoomControls(boolean show) {
    }

    /** Nothing to resume: the stand-in runs no map engine. */
    public void onResume() {
    }

    /** Nothing to pause: the stand-in runs no map engine. */
    public void onPause() {
    }

    /** Drops the overlays. */
    public void onDestroy() {
        map.clear();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (map.touchListener != null) map.touchListener.onTouch(event);
        return super.dispatchTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        super.onTouchEvent(event);
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        List<MarkerOptions> markers = new ArrayList<>();
        for (OverlayOptions o : map.overlays) {
            if (o instanceof MarkerOptions && ((MarkerOptions) o).position != null && ((MarkerOptions) o).icon != null) {
                markers.add((MarkerOptions) o);
            }
        }
        if (markers.isEmpty()) return;
        Collections.sort(markers, (a, b) -> Integer.compare(a.zIndex, b.zIndex));
        LatLng centre = map.target != null ? map.target : markers.get(0).position;
        double worldPx = 256 * Math.pow(2, map.zoom) * getResources().getDisplayMetrics().density;
        double cx = x(centre, worldPx);
        double cy = y(centre, worldPx);
        for (MarkerOptions m : markers) {
            Bitmap icon = m.icon.bitmap;
            float px = (float) (getWidth() / 2.0 + x(m.position, worldPx) - cx);
            float py = (float) (getHeight() / 2.0 + y(m.position, worldPx) - cy);
            canvas.drawBitmap(icon, px - icon.getWidth() / 2f, py - icon.getHeight(), null);
        }
    }

    private static double x(LatLng p, double worldPx) {
        return (p.longitude + 180) / 360 * worldPx;
    }

    private static double y(LatLng p, double worldPx) {
        double lat = Math.toRadians(Math.max(-85, Math.min(85, p.latitude)));
        return (1 - Math.log(Math.tan(lat) + 1 / Math.cos(lat)) / Math.PI) / 2 * worldPx;
    }
}
