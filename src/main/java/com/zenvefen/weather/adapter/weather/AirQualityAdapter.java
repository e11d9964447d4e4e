/*
 * Lists air-quality readings, one row per WeatherAirBean, inflated from weather_item_air_quality
 * by BaseQuickAdapter, which calls convert for each row.
 */
package com.zenvefen.weather.adapter.weather;

import android.annotation.SuppressLint;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import com.zenvefen.weather.R;
import com.zenvefen.weather.bean.weather.WeatherAirBean;

public class AirQualityAdapter extends BaseQuickAdapter<WeatherAirBean, BaseViewHolder> {
    public AirQualityAdapter() {
        super(R.layout.weather_item_air_quality);
    }

    @SuppressLint("SetTextI18n")
    @Override
    protected void convert(BaseViewHolder helper, WeatherAirBean item) {
        TextView tv_count = helper.getView(R.id.tv_count);

        TextView tv_stateAir = helper.getView(R.id.tv_stateAir);

        TextView tv_areaAir = helper.getView(R.id.tv_areaAir);

        TextView tv_numAir = helper.getView(R.id.tv_numAir);

        // The AQI, which may be null, goes to WeatherAirBean.setAirStation to fill the state
        // label, while the number view shows "0" for null.
        WeatherAirBean.setAirStation(tv_stateAir, item.getAqi());
        tv_numAir.setText(item.getAqi() == null ? "0" : item.getAqi());
        tv_areaAir.setText(item.getStation());
        // The row number is the layout position plus one, so the first row shows 1.
        tv_count.setText((helper.getLayoutPosition() + 1) + "");
    }

    /**
     * Replaces the rows with data and redraws; the same as setNewData.
     */
    public void setData(java.util.List<WeatherAirBean> data) {
        setNewData(data);
    }
}
