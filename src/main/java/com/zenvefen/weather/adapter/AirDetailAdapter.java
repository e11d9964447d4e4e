/*
 * List adapter for air-quality detail rows showing AQI, title and content. The quality view's
 * background comes from WeatherAirBean.setAirBackground, which here is given getAirData, not
 * getAqi as in the daily grid. setData replaces the rows through setNewData.
 */
package com.zenvefen.weather.adapter;

import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import com.zenvefen.weather.R;
import com.zenvefen.weather.bean.weather.WeatherAirBean;

import java.util.List;

public class AirDetailAdapter extends BaseQuickAdapter<WeatherAirBean, BaseViewHolder> {

    public AirDetailAdapter() {
        super(R.layout.hsj_item_air_detail);
    }

    @Override
    protected void convert(BaseViewHolder helper, WeatherAirBean item) {
        TextView air_aqi_text = helper.getView(R.id.hsj_air_aqi_text);
        TextView air_title = helper.getView(R.id.hsj_air_title);
        TextView air_content = helper.getView(R.id.hsj_air_content);
        TextView air_quality = helper.getView(2131296744);
        WeatherAirBean.setAirBackground(air_quality, item.getAirData());
        air_aqi_text.setText(item.getAqi());
        air_title.setText(item.getAirTitle());
        air_content.setText(item.getAirContent());
    }

    /**
     * Replaces the rows with data and redraws; the same as setNewData.
     */
    public void setData(List<WeatherAirBean> data) {
        setNewData(data);
    }
}
