/*
 * List adapter for monitoring-station rows showing name, province, rank and AQI. The level label
 * is set by WeatherAirBean.setAirStation from the AQI. Rows whose item reports isPresent are
 * highlighted with a tinted background, a marker image and a bold rank. setData replaces the rows
 * through setNewData.
 */
package com.zenvefen.weather.adapter;

import android.graphics.Color;
import android.graphics.Typeface;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import com.zenvefen.weather.R;
import com.zenvefen.weather.bean.weather.WeatherAirBean;

import java.util.List;

public class AirStationAdapter extends BaseQuickAdapter<WeatherAirBean, BaseViewHolder> {

    public AirStationAdapter() {
        super(R.layout.hsj_item_air_detail_air_station);
    }

    @Override
    protected void convert(BaseViewHolder helper, WeatherAirBean item) {
        LinearLayout detail_air_station_ll = helper.getView(R.id.hsj_detail_air_station_ll);
        TextView detail_air_station_text_rank = helper.getView(R.id.hsj_detail_air_station_text_rank);
        ImageView detail_air_station_present_img = helper.getView(R.id.hsj_detail_air_station_present_img);
        TextView detail_air_station_text_name = helper.getView(R.id.hsj_detail_air_station_text_name);
        TextView detail_air_station_text_address = helper.getView(R.id.hsj_detail_air_station_text_address);
        TextView detail_air_station_text_level = helper.getView(2131296750);
        TextView detail_air_station_aqi = helper.getView(R.id.hsj_detail_air_station_aqi);
        // Both branches set the background, marker visibility and typeface, because recycled rows
        // would otherwise keep the styling of the item they showed before.
        if (item.isPresent()) {
            detail_air_station_ll.setBackgroundColor(Color.parseColor("#fff1f8ff"));
            detail_air_station_present_img.setVisibility(View.VISIBLE);
            detail_air_station_text_rank.setTypeface(Typeface.DEFAULT_BOLD);
        } else {
            detail_air_station_ll.setBackgroundColor(Color.parseColor("#ffffff"));
            // INVISIBLE rather than GONE keeps the marker's space, so the rest of the row keeps
            // its position whether or not the marker shows.
            detail_air_station_present_img.setVisibility(View.INVISIBLE);
            detail_air_station_text_rank.setTypeface(Typeface.DEFAULT);
        }
        detail_air_station_text_name.setText(item.getName());
        detail_air_station_text_address.setText(item.getProvince());
        detail_air_station_text_rank.setText(item.getRank());
        detail_air_station_aqi.setText(item.getAqi());
        WeatherAirBean.setAirStation(detail_air_station_text_level, item.getAqi());
    }

    /**
     * Replaces the rows with data and redraws; the same as setNewData.
     */
    public void setData(List<WeatherAirBean> data) {
        setNewData(data);
    }
}
