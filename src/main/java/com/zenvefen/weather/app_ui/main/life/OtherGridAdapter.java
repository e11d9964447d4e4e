package com.zenvefen.weather.app_ui.main.life;

import android.content.Context;

import com.zenvefen.weather.bean.weather.SuggestionBean;

import java.util.ArrayList;

/**
 * Adapter of the life indexes that are not shown (the lower grid).
 */
public class OtherGridAdapter extends LifeGridAdapter {

    /**
     * Hook for the owner of the grid; it declares no callbacks.
     */
    public interface OtherAdapterListener {
    }

    private OtherAdapterListener listener;

    public OtherGridAdapter(Context context, ArrayList<SuggestionBean> items) {
        super(context, items);
    }

    public void setListener(OtherAdapterListener listener) {
        this.listener = listener;
    }
}
