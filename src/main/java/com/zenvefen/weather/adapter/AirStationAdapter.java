package com.zenvefen.weather.adapter;

import android.graphics.Color;
import android.graphics.Typeface;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import c.e.a.c.a.b_2;
import c.e.a.c.a.c_2;

import com.zenvefen.weather.R;
import com.zenvefen.weather.bean.weather.WeatherAirBean;

public class AirStationAdapter extends b_2<WeatherAirBean, c_2> {

    public AirStationAdapter() {
        super(R.layout.hsj_item_air_detail_air_station);
    }

    @Override
    protected void l(c_2 helper, WeatherAirBean item) {
        LinearLayout detail_air_station_ll = helper.L(R.id.hsj_detail_air_station_ll);
        TextView detail_air_station_text_rank = helper.L(R.id.hsj_detail_air_station_text_rank);
        ImageView detail_air_station_present_img = helper.L(R.id.hsj_detail_air_station_present_img);
        TextView detail_air_station_text_name = helper.L(R.id.hsj_detail_air_station_text_name);
        TextView detail_air_station_text_address = helper.L(R.id.hsj_detail_air_station_text_address);
        TextView detail_air_station_text_level = helper.L(2131296750);
        TextView detail_air_station_aqi = helper.L(R.id.hsj_detail_air_station_aqi);
        // Both branches set the background, marker visibility and rank typeface, so nothing from
        // an earlier bind is left on a reused view. INVISIBLE, unlike GONE, keeps the marker's
        // space, so the row does not shift.
        if (item.isPresent()) {
            detail_air_station_ll.setBackgroundColor(Color.parseColor("#fff1f8ff"));
            detail_air_station_present_img.setVisibility(View.VISIBLE);
            detail_air_station_text_rank.setTypeface(Typeface.DEFAULT_BOLD);
        } else {
            detail_air_station_ll.setBackgroundColor(Color.parseColor("#ffffff"));
            detail_air_station_present_img.setVisibility(View.INVISIBLE);
            detail_air_station_text_rank.setTypeface(Typeface.DEFAULT);
        }
        detail_air_station_text_name.setText(item.getName());
        detail_air_station_text_address.setText(item.getProvince());
        detail_air_station_text_rank.setText(item.getRank());
        detail_air_station_aqi.setText(item.getAqi());
        // The level text is derived from the same AQI string shown above.
        WeatherAirBean.setAirStation(detail_air_station_text_level, item.getAqi());
    }
}
