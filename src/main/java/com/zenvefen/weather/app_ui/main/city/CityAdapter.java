package com.zenvefen.weather.app_ui.main.city;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zenvefen.weather.R;
import com.zenvefen.weather.bean.CityManage;
import com.zenvefen.weather.bean.weather.WeatherDailyBean;
import com.zenvefen.weather.bean.weather.WeatherNowBean;
import com.zenvefen.weather.view.RvSlideLayout;

import java.util.ArrayList;

/**
 * Managed-city rows of CityManagerActivity (item_city_manage). In edit mode every row shows its
 * delete icon; a tap on a row (or on its delete icon) reports the row position, and the activity
 * decides whether that selects or deletes the city. The activity marks a deletion with
 * refresh(true), which hasChanges() reports when the page closes.
 */
public class CityAdapter extends RecyclerView.Adapter<CityAdapter.CityHolder> {

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    private ArrayList<CityManage> cities = new ArrayList<>();
    private boolean editMode = false;
    private boolean changed = false;
    private OnItemClickListener listener;

    public void setData(ArrayList<CityManage> data) {
        cities = data == null ? new ArrayList<CityManage>() : data;
        notifyDataSetChanged();
    }

    public boolean isEditMode() {
        return editMode;
    }

    /**
     * Rebinds every row so the delete icons follow the mode.
     */
    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
        notifyDataSetChanged();
    }

    /**
     * Records that the list was changed (a city was deleted).
     */
    public void refresh(boolean changed) {
        if (changed) {
            this.changed = true;
        }
    }

    public boolean hasChanges() {
        return changed;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public CityHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_city_manage, parent, false);
        return new CityHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final CityHolder holder, int position) {
        CityManage item = cities.get(position);
        // This list has no swipe menu; deleting goes through edit mode.
        holder.slideLayout.setScroll(false);
        holder.slideLayout.setOffset(0);
        holder.name.setText(item.getCityName());
        if (item.getTempHigh() != null) {
            holder.temperature.setText(item.getTempHigh() + "/" + item.getTempLow() + WeatherNowBean.getTemperatureSymbol());
        } else {
            holder.temperature.setText("");
        }
        if (item.getWeatherCode() != null) {
            WeatherDailyBean.setWeatherImage(holder.itemView.getContext(), holder.icon, item.getWeatherImage(), item.getWeatherUrl());
        }
        holder.delete.setVisibility(editMode ? View.VISIBLE : View.GONE);
        View.OnClickListener click = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int pos = holder.getAdapterPosition();
                if (listener != null && pos != RecyclerView.NO_POSITION) {
                    listener.onItemClick(pos);
                }
            }
        };
        holder.row.setOnClickListener(click);
        holder.delete.setOnClickListener(click);
    }

    @Override
    public int getItemCount() {
        return cities.size();
    }

    static class CityHolder extends RecyclerView.ViewHolder {
        final RvSlideLayout slideLayout;
        final View row;
        final ImageView delete;
        final TextView name;
        final TextView temperature;
        final ImageView icon;

        CityHolder(View itemView) {
            super(itemView);
            slideLayout = itemView.findViewById(R.id.menu_slide_layout);
            row = itemView.findViewById(R.id.cl_layout);
            delete = itemView.findViewById(R.id.iv_delete);
            name = itemView.findViewById(R.id.tv_city_name);
            temperature = itemView.findViewById(R.id.tv_temperature_digital);
            icon = itemView.findViewById(R.id.iv_weather_icon);
        }
    }
}
