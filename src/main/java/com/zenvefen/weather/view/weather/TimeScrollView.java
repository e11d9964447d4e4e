/*
 * Fills a horizontal row with one inflated time label per entry. Each call first clears the old
 * children, so repeated calls replace the row rather than add to it. Both populate methods put
 * text only on every other label and leave the rest blank, so every entry still gets its own slot
 * while only half are labelled.
 */
package com.zenvefen.weather.view.weather;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvefen.weather.R;
import com.zenvefen.weather.bean.weather.WeatherHourlyBean;
import com.zenvefen.weather.util.DisplayUtil;

import java.util.ArrayList;

public class TimeScrollView extends LinearLayout {
    public TimeScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TimeScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void populateTimes(ArrayList<String> times) {
        removeAllViews();

        // A null or empty list leaves the row empty, because the old children were already
        // removed.
        if (times == null || times.size() == 0) {
            return;
        }

        for (int i = 0; i < times.size(); i++) {
            View item = View.inflate(getContext(), R.layout.item_time, null);
            TextView textView = item.findViewById(R.id.itemtime_time_tv);
            // Odd positions (i = 1, 3, ...) get blank text, so ["08:00","09:00","10:00"] shows
            // "08:00", "", "10:00".
            if ((i + 1) % 2 == 0) {
                textView.setText("");
            } else {
                textView.setText(times.get(i));
            }
            addView(item);
        }
    }

    public void populateHours(ArrayList<WeatherHourlyBean> times) {
        removeAllViews();

        if (times == null || times.size() == 0) {
            return;
        }

        for (int i = 0; i < times.size(); i++) {
            View item = View.inflate(getContext(), R.layout.item_time, null);
            TextView textView = item.findViewById(R.id.itemtime_time_tv);
            ViewGroup.LayoutParams layoutParams = textView.getLayoutParams();
            // Each label is fixed at 30.48dp wide, converted to pixels for the current density,
            // before the item is added.
            layoutParams.width = DisplayUtil.dpToPx(getContext(), 30.48f);

            if ((i + 1) % 2 == 0) {
                textView.setText("");
            } else {
                textView.setText(times.get(i).getHour());
            }
            addView(item);
        }
    }
}
