/*
 * Binds each CityManage row with its name, high/low temperature and weather icon, plus a slide-out
 * delete button and an optional delete icon for edit mode. Deleting a row hides the city in
 * CityRepository and removes it from both the shared CityPagerFragment.cityList and this adapter's
 * data, then redraws every row. openedSlideLayout holds the one row currently slid open; outside
 * code sets it through setOpenedSlideLayout, and taps, deletes and edit mode close it. editMode
 * shows the delete icons and disables sliding. Row taps go to the OnItemClickCallback as the
 * holder's current layout position.
 */
package com.zenvefen.weather.activities.city;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import com.zenvefen.weather.R;
import com.zenvefen.weather.bean.CityManage;
import com.zenvefen.weather.bean.weather.WeatherDailyBean;
import com.zenvefen.weather.bean.weather.WeatherNowBean;
import com.zenvefen.weather.db.CityRepository;
import com.zenvefen.weather.fragment.CityPagerFragment;
import com.zenvefen.weather.view.RvSlideLayout;

import java.util.ArrayList;
import java.util.List;

public class CityManageAdapter extends BaseQuickAdapter<CityManage, BaseViewHolder> {
    private boolean editMode = false;
    private List<CityManage> menus = new ArrayList<>();
    protected RvSlideLayout openedSlideLayout;
    protected RvSlideLayout pendingSlideLayout;
    /**
     * Set true by deleteCity and never cleared in this class; outside code resets it through
     * setDeleting.
     */
    private boolean deleting = false;
    private CityManageAdapter.OnItemClickCallback itemClickListener;

    private void deleteCity(final BaseViewHolder holder, final CityManage cityManage) {
        try {
            deleting = true;
            // The city is not removed from the repository: show and currentPosition are set to "0"
            // and the record is updated, so it stays stored but hidden.
            cityManage.setShow("0");
            cityManage.setCurrentPosition("0");
            CityRepository.getInstance(mContext).updateCity(cityManage);
            int position = 0;
            // The loop has no break, so the last entry whose name matches wins. If no name
            // matches, position stays 0 and the first entry is removed. Example: for names [A, B,
            // C], deleting B removes index 1.
            for (int i = 0; i < CityPagerFragment.cityList.size(); i++) {
                if (cityManage.getCityName().equals(CityPagerFragment.cityList.get(i).getCityName())) {
                    position = i;
                }
            }
            CityPagerFragment.cityList.remove(position);
            // Uses the holder's layout position at click time rather than the position captured at
            // bind, so the right row goes even after earlier removals; notifyDataSetChanged then
            // rebinds every row.
            getData().remove(holder.getLayoutPosition());
            notifyDataSetChanged();
        } catch (Exception e) {
            // failures while deleting are ignored
        }
    }

    /**
     * Only acts when a row is actually open, and drops the reference so a later call does nothing.
     */
    public void closeOpenedLayout() {
        if (openedSlideLayout != null && openedSlideLayout.isOpen()) {
            openedSlideLayout.close();
            openedSlideLayout = null;
        }
    }

    @Override
    protected void convert(final BaseViewHolder holder, final CityManage item) {
        ImageView ivDelete = holder.getView(R.id.iv_delete);
        TextView itemName = holder.getView(R.id.tv_city_name);
        TextView itemTemperature = holder.getView(R.id.tv_temperature_digital);
        final ImageView itemIcon = holder.getView(R.id.iv_weather_icon);
        final RvSlideLayout slideLayout = holder.getView(R.id.menu_slide_layout);
        FrameLayout clLayout = holder.getView(R.id.cl_layout);
        Button btnDelete = holder.getView(R.id.btn_delete);
        // Resets the slide offset because holders are recycled and may still carry an open offset
        // from another row.
        slideLayout.setOffset(0);
        btnDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes any open row before removing this one, so no stale open layout reference
                // outlives the deleted row.
                closeOpenedLayout();
                deleteCity(holder, item);
            }
        });
        itemName.setText(item.getCityName());
        if(item.getTempHigh() != null){
            // Shows high, a slash, low and the symbol, e.g. 28, 19 gives "28/19" followed by the
            // symbol. The text is only set when the high value exists.
            itemTemperature.setText(item.getTempHigh() + "/" + item.getTempLow() + WeatherNowBean.getTemperatureSymbol());
        }
        if(item.getWeatherCode() != null){
            WeatherDailyBean.setWeatherImage(mContext, itemIcon, item.getWeatherImage(), item.getWeatherUrl());
        }
        if (editMode) {
            ivDelete.setVisibility(View.VISIBLE);
        } else {
            ivDelete.setVisibility(View.GONE);
        }
        ivDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteCity(holder, item);
            }
        });

        clLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Outside edit mode, a tap while some row is slid open only closes that row and
                // the callback is not fired.
                if (!editMode) {
                    if ((openedSlideLayout != null) && openedSlideLayout.isOpen()) {
                        openedSlideLayout.close();
                        openedSlideLayout = null;
                        return;
                    }
                }
                if (itemClickListener != null) {
                    itemClickListener.onPositionClick(holder.getLayoutPosition());
                }
            }
        });
        // In edit mode rows cannot be slid, and binding any row closes whichever row was left
        // open.
        if (editMode) {
            slideLayout.setScroll(false);
            if ((openedSlideLayout != null) && openedSlideLayout.isOpen()) {
                openedSlideLayout.close();
                openedSlideLayout = null;
            }
        } else {
            slideLayout.setScroll(true);
        }
    }

    public CityManageAdapter(Context context) {
        super(2131492909);
    }

    /**
     * The pending layout is only stored and returned here; nothing in this class reads it.
     */
    public RvSlideLayout getPendingSlideLayout() {
        return pendingSlideLayout;
    }

    public void setOpenedSlideLayout(RvSlideLayout openedSlideLayout) {
        this.openedSlideLayout = openedSlideLayout;
    }

    public boolean isDeleting() {
        return deleting;
    }

    public boolean isEditMode() {
        return editMode;
    }

    public void setDeleting(boolean deleting) {
        this.deleting = deleting;
    }

    public void setItemClickListener(CityManageAdapter.OnItemClickCallback onItemClickListener) {
        this.itemClickListener = onItemClickListener;
    }

    public void setPendingSlideLayout(RvSlideLayout slideLayout) {
        this.pendingSlideLayout = slideLayout;
    }

    /**
     * Rebinds every row so the delete icon visibility and the slide scroll flag follow the new
     * mode.
     */
    public void setEditMode(boolean edit) {
        this.editMode = edit;
        notifyDataSetChanged();
    }

    public interface OnItemClickCallback {
        void onPositionClick(int position);
    }
}
