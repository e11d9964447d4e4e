package com.zenvefen.weather.util;

import java.util.HashMap;
import java.util.Map;

/**
 * Start-up timing: record(key) marks a start point, getTime(key) gives the milliseconds elapsed
 * since that mark (0 if the key was never recorded). Held in memory for the process.
 */
public class StartTimeStore {

    private static final Map<String, Long> startPoints = new HashMap<>();

    public static synchronized void record(String key) {
        startPoints.put(key, System.currentTimeMillis());
    }

    public static synchronized long getTime(String key) {
        Long start = startPoints.get(key);
        return start == null ? 0L : System.currentTimeMillis() - start;
    }
}
