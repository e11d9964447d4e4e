package com.zenvefen.weather.adapter;

import android.widget.LinearLayout;
import android.widget.TextView;

import c.e.a.c.a.b_2;
import c.e.a.c.a.c_2;

import com.zenvefen.weather.R;
import com.zenvefen.weather.bean.weather.WeatherAirBean;
import com.zenvefen.weather.util.DisplayUtil;
import com.zenvefen.weather.util.TextFormatUtils;

public class AirDailyAdapter extends b_2<WeatherAirBean, c_2> {

    public AirDailyAdapter() {
        super(R.layout.hsj_item_air_detail_grid);
    }

    @Override
    protected void l(c_2 helper, WeatherAirBean item) {
        TextView detail_grid_aqi_text = helper.L(R.id.hsj_detail_grid_aqi_text);
        TextView detail_grid_level_text = helper.L(2131296750);
        TextView detail_grid_date_text = helper.L(2131296821);
        TextView detail_grid_quality = helper.L(2131296744);
        LinearLayout detail_grid_ll = helper.L(R.id.hsj_detail_grid_ll);
        WeatherAirBean.setAirBackground(detail_grid_quality,item.getAqi());
        detail_grid_date_text.setText(item.getDate());
        detail_grid_level_text.setText(item.getQuality());
        detail_grid_aqi_text.setText(item.getAqi());
        // This checks the first list entry, not this item. When that entry is "现在", every row gets
        // a 66 dp width, and nothing restores it otherwise.
        if(!TextFormatUtils.isListEmpty(p())&&"现在".equals(p().get(0).getDate())){
            detail_grid_ll.getLayoutParams().width = DisplayUtil.dpToPx(v,66f);
        }
    }
}
