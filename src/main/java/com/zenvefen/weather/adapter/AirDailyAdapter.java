/*
 * Grid adapter for daily air-quality cells; each cell shows the date, quality label and AQI. The
 * background of the quality view is chosen by WeatherAirBean.setAirBackground from the AQI.
 * setData replaces the rows through setNewData.
 */
package com.zenvefen.weather.adapter;

import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import com.zenvefen.weather.R;
import com.zenvefen.weather.bean.weather.WeatherAirBean;

import java.util.List;
import com.zenvefen.weather.util.DisplayUtil;
import com.zenvefen.weather.util.TextFormatUtils;

public class AirDailyAdapter extends BaseQuickAdapter<WeatherAirBean, BaseViewHolder> {

    public AirDailyAdapter() {
        super(R.layout.hsj_item_air_detail_grid);
    }

    @Override
    protected void convert(BaseViewHolder helper, WeatherAirBean item) {
        TextView detail_grid_aqi_text = helper.getView(R.id.hsj_detail_grid_aqi_text);
        TextView detail_grid_level_text = helper.getView(2131296750);
        TextView detail_grid_date_text = helper.getView(2131296821);
        TextView detail_grid_quality = helper.getView(2131296744);
        LinearLayout detail_grid_ll = helper.getView(R.id.hsj_detail_grid_ll);
        WeatherAirBean.setAirBackground(detail_grid_quality,item.getAqi());
        detail_grid_date_text.setText(item.getDate());
        detail_grid_level_text.setText(item.getQuality());
        detail_grid_aqi_text.setText(item.getAqi());
        // The check looks at the first entry of the whole list, not at this item, so every cell
        // gets the 66 dp width when the list starts with "现在" and none does otherwise.
        if(!TextFormatUtils.isListEmpty(getData())&&"现在".equals(getData().get(0).getDate())){
            detail_grid_ll.getLayoutParams().width = DisplayUtil.dpToPx(mContext,66f);
        }
    }

    /**
     * Replaces the rows with data and redraws; the same as setNewData.
     */
    public void setData(List<WeatherAirBean> data) {
        setNewData(data);
    }
}
