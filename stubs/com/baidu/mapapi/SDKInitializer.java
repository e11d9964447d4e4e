/*
 * Stand-in for the Baidu map SDK (com.baidu.mapapi): SDK setup as this app calls it. The stand-in
 * map runs no engine, so there is nothing to set up beyond the coordinate type.
 */
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {

    private static volatile CoordType coordType = CoordType.BD09LL;

    private SDKInitializer() {
    }

    /** Nothing to start: the stand-in map needs no engine or key. */
    public static void initialize(Context context) {
    }

    /** Coordinate system of the LatLng values the app passes. */
    public static void setCoordType(CoordType type) {
        coordType = type;
    }

    public static CoordType getCoordType() {
        return coordType;
    }
}
