package com.zenvefen.weather.adapter;

import android.widget.TextView;

import c.e.a.c.a.b_2;
import c.e.a.c.a.c_2;

import com.zenvefen.weather.R;
import com.zenvefen.weather.bean.weather.WeatherAirBean;

public class AirDetailAdapter extends b_2<WeatherAirBean, c_2> {

    public AirDetailAdapter() {
        super(R.layout.hsj_item_air_detail);
    }

    /**
     * The background is chosen from getAirData(), not from the displayed getAqi().
     */
    @Override
    protected void l(c_2 helper, WeatherAirBean item) {
        TextView air_aqi_text = helper.L(R.id.hsj_air_aqi_text);
        TextView air_title = helper.L(R.id.hsj_air_title);
        TextView air_content = helper.L(R.id.hsj_air_content);
        TextView air_image = helper.L(2131296744);
        WeatherAirBean.setAirBackground(air_image, item.getAirData());
        air_aqi_text.setText(item.getAqi());
        air_title.setText(item.getAirTitle());
        air_content.setText(item.getAirContent());
    }

}
