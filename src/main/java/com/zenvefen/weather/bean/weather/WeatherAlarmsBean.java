package com.zenvefen.weather.bean.weather;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zenvefen.weather.util.ImageLoadUtils;

import java.io.Serializable;

/**
 * One weather warning (data.alarms[]): type (e.g. "暴雨"), level ("蓝色", "黄色", "橙色", "红色"),
 * status, icon path, publication date, title and description. The static helpers colour views by
 * the warning level.
 */
public class WeatherAlarmsBean implements Serializable {
    private String type;
    private String level;
    private String status;
    private String path;
    private String pub_date;
    private String title;
    private String description;

    /**
     * Colour of a warning level; blue for an unknown level.
     */
    static int levelColor(String level) {
        if (level != null) {
            if (level.contains("红")) {
                return Color.parseColor("#E53935");
            } else if (level.contains("橙")) {
                return Color.parseColor("#FF8C00");
            } else if (level.contains("黄")) {
                return Color.parseColor("#F5B800");
            }
        }
        return Color.parseColor("#1E88E5");
    }

    /**
     * Loads the warning icon at path into imageView.
     */
    public static void setAlarmsImage(Context context, ImageView imageView, String path) {
        if (context == null || imageView == null || TextUtils.isEmpty(path)) {
            return;
        }
        ImageLoadUtils.loadImage(context, imageView, path);
    }

    /**
     * Gives a home-page warning row a rounded background in the colour of its level.
     */
    public static void setAlarmsShape(LinearLayout layout, String level) {
        if (layout == null) {
            return;
        }
        GradientDrawable shape = new GradientDrawable();
        shape.setColor(levelColor(level));
        shape.setCornerRadius(12 * layout.getResources().getDisplayMetrics().density);
        layout.setBackground(shape);
    }

    /**
     * Fills the warning details header with the colour of the level.
     */
    public static void setAlarmsBackground(FrameLayout layout, String level) {
        if (layout == null) {
            return;
        }
        layout.setBackgroundColor(levelColor(level));
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getPub_date() {
        return pub_date;
    }

    public void setPub_date(String pub_date) {
        this.pub_date = pub_date;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
