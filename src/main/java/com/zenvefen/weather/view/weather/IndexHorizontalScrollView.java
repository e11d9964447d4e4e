/*
 * Horizontal scroller that relays its scroll position to the charts it holds and links the
 * forecast chart's selection to the air-quality row. On each draw it passes the current offset and
 * scrollable distance to the forecast and rain views. When the forecast view reports an index, the
 * air row highlights the same hour. Each view is attached by a setter and may be absent.
 */
package com.zenvefen.weather.view.weather;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

import com.zenvefen.weather.util.DisplayUtil;

public class IndexHorizontalScrollView extends HorizontalScrollView {
    private WeatherForecastView forecastView;
    private AirScrollView airScrollView;
    RainsForecastView rainsView;


    public IndexHorizontalScrollView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IndexHorizontalScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // The range subtracts the screen width, not this view's width; content 3000px wide on a
        // 1080px screen gives scrollRange 1920.
        int scrollX = computeHorizontalScrollOffset();
        int scrollWidth = DisplayUtil.getScreenWidth(getContext());
        int scrollRange = computeHorizontalScrollRange() - scrollWidth;
        if (forecastView != null)
            forecastView.setScrollOffset(scrollX, scrollRange);
        if (rainsView != null)
            rainsView.setScrollOffset(scrollX, scrollRange);
    }

    public void set24HourWeatherView(WeatherForecastView forecastView) {
        this.forecastView = forecastView;
        // The listener reads airScrollView when it fires, so setAirScrollView may be called before
        // or after this method.
        forecastView.setOnScrollLinstener(new WeatherForecastView.OnScrollListener() {
            @Override
            public void onScroll(int index) {
                if (airScrollView != null) {
                    airScrollView.setSelectedIndex(index);
                }
            }
        });
    }

    public void setAirScrollView(AirScrollView airScrollView) {
        this.airScrollView = airScrollView;
    }

    public void setRainsView(RainsForecastView rainsView) {
        this.rainsView = rainsView;
    }
}
