/*
 * Adapter for a daily forecast list in which each row draws that day's high and low as points on
 * two LineView charts, with lines toward the neighbouring days. Data should be loaded through
 * setDailyData, which scans all highs and lows for the min and max bounds passed to every LineView
 * and then calls setNewData. If data arrives another way, the bounds stay at zero. convert reads
 * the previous and next items from getData() for the connecting lines and parses every high and
 * low with Integer.valueOf, so each must be an integer string.
 */
package com.zenvefen.weather.adapter;

import android.graphics.Color;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import com.zenvefen.weather.R;
import com.zenvefen.weather.bean.weather.WeatherDailyBean;
import com.zenvefen.weather.bean.weather.WeatherNowBean;
import com.zenvefen.weather.view.weather.LineView;

import java.util.ArrayList;

/**
 * 逐日天气预报适配器
 */

public class DailyForecastAdapter extends BaseQuickAdapter<WeatherDailyBean, BaseViewHolder> {


    /**
     * Range of the lows across all days, set in setDailyData and given to line_min.
     */
    int minLow;
    int maxLow;

    /**
     * Range of the highs across all days, given to line_max.
     */
    int minHigh;
    int maxHigh;

    /**
     * Highs and lows parsed in list order; only setDailyData reads them.
     */
    int[] highTemps;
    int[] lowTemps;

    public DailyForecastAdapter() {
        super(R.layout.hsj_item_daily_forecast);
    }

    @Override
    protected void convert(BaseViewHolder helper, WeatherDailyBean item) {
        TextView detail_text_week = helper.getView(2131296821);
        TextView detail_text_date = helper.getView(R.id.hsj_detail_text_date);
        ImageView detail_image_weather_day = helper.getView(R.id.hsj_detail_image_weather_day);
        TextView detail_temperature_day = helper.getView(R.id.hsj_detail_temperature_day);
        TextView detail_max_temperature_text = helper.getView(R.id.hsj_detail_max_temperature_text);
        TextView detail_min_temperature_night = helper.getView(R.id.hsj_detail_min_temperature_night);
        TextView detail_min_temperature_text = helper.getView(R.id.hsj_detail_min_temperature_text);
        ImageView detail_image_weather_night = helper.getView(R.id.hsj_detail_image_weather_night);
        TextView detail_wind_direction = helper.getView(R.id.hsj_detail_wind_direction);
        TextView detail_wind_speed = helper.getView(R.id.hsj_detail_wind_speed);
        LineView line_min = helper.getView(R.id.hsj_line_min);
        LineView line_max = helper.getView(R.id.hsj_line_max);

        detail_text_week.setTextColor(Color.parseColor("#333333"));
        detail_text_date.setTextColor(Color.parseColor("#999999"));
        detail_temperature_day.setTextColor(Color.parseColor("#333333"));
        detail_max_temperature_text.setTextColor(Color.parseColor("#333333"));
        detail_min_temperature_night.setTextColor(Color.parseColor("#333333"));
        detail_min_temperature_text.setTextColor(Color.parseColor("#333333"));
        detail_wind_direction.setTextColor(Color.parseColor("#333333"));
        detail_wind_speed.setTextColor(Color.parseColor("#999999"));
        WeatherDailyBean.setWeatherImage(mContext, detail_image_weather_day, item.getDay_path(), item.getDay_url());
        WeatherDailyBean.setWeatherImage(mContext, detail_image_weather_night, item.getNight_path(), item.getNight_url());
        // Each LineView receives its own value, the previous and next day's values, and whether to
        // draw the left and right lines.
        line_max.setPosition(helper.getLayoutPosition());
        line_max.setLineCoror("#F87B0E");
        line_max.setPonitColor("#F87B0E");
        // Index 0 has no left neighbour and the last index has no right one, so getData() is only read
        // at helper.getLayoutPosition() ± 1 within range.
        if (helper.getLayoutPosition() == 0) {
            line_max.setDrawLeftLine(false);
        } else {
            line_max.setDrawLeftLine(true);
            line_max.setlastValue(Integer.valueOf(getData().get(helper.getLayoutPosition() - 1).getHigh()));
        }
        // Every row gets the same bounds, computed over the whole list; for example, highs 20, 25
        // and 30 give every row minHigh 20 and maxHigh 30.
        line_max.setMinValue(minHigh);
        line_max.setMaxValue(maxHigh);
        line_max.setCurrentValue(Integer.valueOf(item.getHigh()));
        if (helper.getLayoutPosition() == getData().size() - 1) {
            line_max.setDrawRightLine(false);
        } else {
            line_max.setDrawRightLine(true);
            line_max.setNextValue(Integer.valueOf(getData().get(helper.getLayoutPosition() + 1).getHigh()));
        }
        // The low line repeats the same neighbour logic on getLow, with its own colour and the low
        // bounds.
        line_min.setPosition(helper.getLayoutPosition());
        line_min.setLineCoror("#36A9FF");
        line_min.setPonitColor("#36A9FF");
        if (helper.getLayoutPosition() == 0) {
            line_min.setDrawLeftLine(false);
        } else {
            line_min.setDrawLeftLine(true);
            line_min.setlastValue(Integer.valueOf(getData().get(helper.getLayoutPosition() - 1).getLow()));
        }
        line_min.setMinValue(minLow);
        line_min.setMaxValue(maxLow);
        line_min.setCurrentValue(Integer.valueOf(item.getLow()));
        if (helper.getLayoutPosition() == getData().size() - 1) {
            line_min.setDrawRightLine(false);
        } else {
            line_min.setDrawRightLine(true);
            line_min.setNextValue(Integer.valueOf(getData().get(helper.getLayoutPosition() + 1).getLow()));
        }
        detail_text_week.setText(item.getWeek(helper.getLayoutPosition()));
        // The date is split on '-' and the second and third parts are shown joined by '/'. A date
        // with fewer than three parts throws ArrayIndexOutOfBoundsException.
        String[] date = item.getDate().split("-");
        detail_text_date.setText(date[1] + "/" + date[2]);
        detail_max_temperature_text.setText(item.getHigh() + WeatherNowBean.getTemperatureSymbol());
        detail_min_temperature_text.setText(item.getLow() + WeatherNowBean.getTemperatureSymbol());
        detail_wind_direction.setText(item.getWind_direction() + WeatherNowBean.getWindDirectionSymbol());
        detail_wind_speed.setText(item.getWind_scale() + WeatherNowBean.getWindSymbol());
        detail_temperature_day.setText(item.getText_day());
        detail_min_temperature_night.setText(item.getText_night());
    }


    /**
     * Needs a non-empty list, since an empty one throws at highTemps[0]. Example: highs 28, 31, 26
     * and lows 19, 22, 18 give minHigh 26, maxHigh 31, minLow 18 and maxLow 22.
     */
    public void setDailyData(ArrayList<WeatherDailyBean> data) {
        highTemps = new int[data.size()];
        lowTemps = new int[data.size()];
        for (int i = 0; i < data.size(); i++) {
            WeatherDailyBean daily = data.get(i);
            // A value that is not an integer, such as "25.5", throws NumberFormatException here,
            // and nothing catches it.
            highTemps[i] = Integer.valueOf(daily.getHigh());
            lowTemps[i] = Integer.valueOf(daily.getLow());
        }
        minHigh = highTemps[0];
        maxHigh = highTemps[0];
        minLow = lowTemps[0];
        maxLow = lowTemps[0];
        // Both bounds start at element 0, and every element is compared, so the results are the
        // true minimum and maximum.
        for (int i = 0; i < highTemps.length; i++) {
            if (minHigh > highTemps[i]) {
                minHigh = highTemps[i];
            }
            if (maxHigh < highTemps[i]) {
                maxHigh = highTemps[i];
            }
        }
        for (int i = 0; i < lowTemps.length; i++) {
            if (minLow > lowTemps[i]) {
                minLow = lowTemps[i];
            }
            if (maxLow < lowTemps[i]) {
                maxLow = lowTemps[i];
            }
        }

        // The bounds are computed before the data is handed to setNewData.
        setNewData(data);
    }

}
