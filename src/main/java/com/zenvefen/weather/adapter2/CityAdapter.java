/*
 * Binds a list of CityBean rows by putting each city's name into the city_title view of the given
 * layout; loading data and handling clicks come from BaseListAdapter.
 */
package com.zenvefen.weather.adapter2;

import android.content.Context;

import com.zenvefen.weather.R;
import com.zenvefen.weather.bean.CityBean;

import java.util.List;

public class CityAdapter extends BaseListAdapter<CityBean> {


    public CityAdapter(Context context, int layoutId, List<CityBean> data) {
        super(context, layoutId, data);
    }


    @Override
    public void convert(CommonViewHolder holder, CityBean city) {
        holder
                .setText(R.id.city_title, city.getName());

    }


}
