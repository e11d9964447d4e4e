/*
 * Fills each weather_item_suggestion row from a SuggestionBean: the type as the name, the brief as
 * the description, and the icon loaded from the bean's path through ImageLoadUtils with the
 * adapter's context.
 */
package com.zenvefen.weather.adapter.weather;

import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import com.zenvefen.weather.R;
import com.zenvefen.weather.bean.weather.SuggestionBean;
import com.zenvefen.weather.util.ImageLoadUtils;

public class SuggestionAdapter extends BaseQuickAdapter<SuggestionBean, BaseViewHolder> {

    public SuggestionAdapter() {
        super(R.layout.weather_item_suggestion);
    }

    @Override
    protected void convert(BaseViewHolder helper, SuggestionBean item) {
        TextView tv_name = helper.getView(R.id.tvSuggestionName);

        TextView tv_des = helper.getView(R.id.tvDescription);

        ImageView imageView = helper.getView(R.id.imageView1);

        tv_name.setText(item.getType());
        tv_des.setText(item.getBrief());


        ImageLoadUtils.loadImage(mContext, imageView, item.getPath());
    }
}
