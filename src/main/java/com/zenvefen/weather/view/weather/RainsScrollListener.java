package com.zenvefen.weather.view.weather;

/**
 * Passes one horizontal scroll position on to every target added.
 */
public interface RainsScrollListener {
    void addTarget(ScrollSyncTarget target);

    void dispatchScroll(int scrollX);
}
