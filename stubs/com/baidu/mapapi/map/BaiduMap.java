/*
 * Stand-in for the Baidu map SDK (com.baidu.mapapi.map): the map of a MapView; keeps the overlays
 * it is given and the current centre and zoom.
 */
package com.baidu.mapapi.map;

import android.view.MotionEvent;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class BaiduMap {

    public interface OnMapTouchListener {
        /** Every touch event on the map view. */
        void onTouch(MotionEvent event);
    }

    private final MapView view;
    final List<OverlayOptions> overlays = new ArrayList<>();
    LatLng target;
    float zoom = 12f;
    OnMapTouchListener touchListener;

    BaiduMap(MapView view) {
        this.view = view;
    }

    public void setOnMapTouchListener(OnMapTouchListener listener) {
        touchListener = listener;
    }

    /** Moves the map to the new centre and zoom (at once). */
    public void animateMapStatus(MapStatusUpdate update) {
        if (update == null || update.status == null) return;
        if (update.status.target != null) target = update.status.target;
        if (!Float.isNaN(update.status.zoom)) zoom = Math.max(3f, Math.min(21f, update.status.zoom));
        view.invalidate();
    }

    public void addOverlay(OverlayOptions options) {
        if (options == null) return;
        overlays.add(options);
        view.invalidate();
    }

    public void clear() {
        overlays.clear();
        view.invalidate();
    }
}
