/*
 * Counts a null map as empty, the same as size zero.
 */
package com.zenvefen.weather.http;

import java.util.Map;

public class MapUtils {
    public static boolean isEmpty(Map<?, ?> map) {
        if (map == null || map.size() == 0) {
            return true;
        }
        return false;
    }
}
