package com.zenvefen.weather.adapter.weather;

import android.annotation.SuppressLint;
import android.widget.TextView;

import c.e.a.c.a.b_2;
import c.e.a.c.a.c_2;

import com.zenvefen.weather.R;
import com.zenvefen.weather.bean.weather.WeatherAirBean;

public class AirQualityAdapter extends b_2<WeatherAirBean, c_2> {
    public AirQualityAdapter() {
        super(R.layout.weather_item_air_quality);
    }

    @SuppressLint("SetTextI18n")
    @Override
    protected void l(c_2 helper, WeatherAirBean item) {
        // The weather_item_air_quality layout must contain all four text views looked up below.
        TextView tv_count = (TextView) helper.L(R.id.tv_count);

        TextView tv_stateAir = (TextView) helper.L(R.id.tv_stateAir);

        TextView tv_areaAir = (TextView) helper.L(R.id.tv_areaAir);

        TextView tv_numAir = (TextView) helper.L(R.id.tv_numAir);

        WeatherAirBean.setAirStation(tv_stateAir, item.getAqi());
        // A null aqi shows as "0" here, while setAirStation above receives the raw value, null
        // included.
        tv_numAir.setText(item.getAqi() == null ? "0" : item.getAqi());
        tv_areaAir.setText(item.getStation());
        tv_count.setText((helper.m() + 1) + "");
    }
}
