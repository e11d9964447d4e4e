/*
 * Renders a horizontal row of hourly air-quality swatches, one inflated item per hourly entry,
 * each colored by its quality label. Two static helpers map the six quality labels to colors: a
 * translucent set for unselected items and an opaque set for the highlighted one. setHourlyBeans
 * rebuilds the row and highlights the first item. setSelectedIndex reads the stored list and the
 * children by the same index, so it needs a prior non-empty setHourlyBeans call.
 */
package com.zenvefen.weather.view.weather;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.zenvefen.weather.R;
import com.zenvefen.weather.bean.weather.WeatherHourlyBean;
import com.zenvefen.weather.util.DisplayUtil;
import com.zenvefen.weather.view.RoundView;

import java.util.ArrayList;

public class AirScrollView extends LinearLayout {
    /**
     * Last non-empty list passed to setHourlyBeans; child i of this layout shows entry i.
     */
    ArrayList<WeatherHourlyBean> hourlyBeans;

    public AirScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AirScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * A null label is treated as "优". A label outside the six cases leaves the background
     * unchanged. Each color here starts with alpha 4D, roughly 30% opacity.
     */
    public static void setTranslucentQualityColor(RoundView roundView, String quality) {
        if (quality == null) {
            quality = "优";
        }
        switch (quality) {
            case "优":
                roundView.setBackgroundColor(Color.parseColor("#4D11E976"));
                break;
            case "良":
                roundView.setBackgroundColor(Color.parseColor("#4DF1DA0E"));
                break;
            case "轻度污染":
                roundView.setBackgroundColor(Color.parseColor("#4DF8AA0E"));
                break;
            case "中度污染":
                roundView.setBackgroundColor(Color.parseColor("#4DF2520B"));
                break;
            case "重度污染":
                roundView.setBackgroundColor(Color.parseColor("#4DFF3636"));
                break;
            case "严重污染":
                roundView.setBackgroundColor(Color.parseColor("#4D5830C9"));
                break;
        }
    }

    /**
     * Same label-to-color mapping as setTranslucentQualityColor but opaque, used to mark the
     * selected hour.
     */
    public static void setQualityColor(RoundView roundView, String quality) {
        if (quality == null) {
            quality = "优";
        }
        switch (quality) {
            case "优":
                roundView.setBackgroundColor(Color.parseColor("#ff11e976"));
                break;
            case "良":
                roundView.setBackgroundColor(Color.parseColor("#fff1da0e"));
                break;
            case "轻度污染":
                roundView.setBackgroundColor(Color.parseColor("#fff8aa0e"));
                break;
            case "中度污染":
                roundView.setBackgroundColor(Color.parseColor("#F2520B"));
                break;
            case "重度污染":
                roundView.setBackgroundColor(Color.parseColor("#FF3636"));
                break;
            case "严重污染":
                roundView.setBackgroundColor(Color.parseColor("#5830C9"));
                break;
        }
    }

    public void setHourlyBeans(ArrayList<WeatherHourlyBean> hourlyBeans) {
        // Old rows are cleared first, so a null or empty list leaves the layout empty.
        removeAllViews();
        if (hourlyBeans == null || hourlyBeans.size() == 0) {
            return;
        }
        this.hourlyBeans = hourlyBeans;
        for (int i = 0; i < hourlyBeans.size(); i++) {
            View air = View.inflate(getContext(), R.layout.item_hour_air, null);
            RoundView roundView = air.findViewById(R.id.rv_color);
            ViewGroup.LayoutParams layoutParams = roundView.getLayoutParams();
            // Every swatch gets a fixed 29.48dp width, whatever the item layout declares.
            layoutParams.width = DisplayUtil.dpToPx(getContext(), 29.48f);
            // The default is written back into the bean, so later setSelectedIndex calls read a
            // non-null label.
            if (hourlyBeans.get(i).getQuality() == null)
                hourlyBeans.get(i).setQuality("优");
            setTranslucentQualityColor(roundView, hourlyBeans.get(i).getQuality());
            addView(air);
        }
        // The first hour starts out as the selected one.
        View childAt = getChildAt(0);
        setQualityColor(childAt.findViewById(R.id.rv_color), hourlyBeans.get(0).getQuality());
    }

    public void setSelectedIndex(int index) {
        // Every swatch is reset to translucent, then only the one at index is made opaque; index
        // must lie in 0..size-1.
        for (int i = 0; i < hourlyBeans.size(); i++) {
            View childAt = getChildAt(i);
            setTranslucentQualityColor(childAt.findViewById(R.id.rv_color), hourlyBeans.get(i).getQuality());
        }
        View childAt = getChildAt(index);
        setQualityColor(childAt.findViewById(R.id.rv_color), hourlyBeans.get(index).getQuality());
    }
}
