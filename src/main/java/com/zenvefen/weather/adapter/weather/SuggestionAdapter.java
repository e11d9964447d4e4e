package com.zenvefen.weather.adapter.weather;

import android.widget.ImageView;
import android.widget.TextView;

import c.e.a.c.a.b_2;
import c.e.a.c.a.c_2;

import com.zenvefen.weather.R;
import com.zenvefen.weather.bean.weather.SuggestionBean;
import com.zenvefen.weather.util.ImageLoadUtils;

public class SuggestionAdapter extends b_2<SuggestionBean, c_2> {

    public SuggestionAdapter() {
        super(R.layout.weather_item_suggestion);
    }

    /**
     * Fills the name from type and the description from brief, then loads the image at getPath()
     * into imageView1.
     */
    @Override
    protected void l(c_2 helper, SuggestionBean item) {
        TextView tV_name = (TextView) helper.L(R.id.tvSuggestionName);

        TextView tv_des = (TextView) helper.L(R.id.tvDescription);

        ImageView imageView = (ImageView) helper.L(R.id.imageView1);

        tV_name.setText(item.getType());
        tv_des.setText(item.getBrief());


        ImageLoadUtils.loadImage(v, imageView, item.getPath());
    }
}
