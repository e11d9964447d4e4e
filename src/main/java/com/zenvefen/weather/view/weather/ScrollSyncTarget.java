package com.zenvefen.weather.view.weather;

/**
 * A view that follows the horizontal scroll position of the chart row it sits in.
 */
public interface ScrollSyncTarget {
    void syncScroll(int scrollX);
}
