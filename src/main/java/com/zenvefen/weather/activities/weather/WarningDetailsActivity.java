/*
 * Shows one weather alert. initView reads the alarm bean and city name from the intent, colours
 * the root layout by alert level, loads the icon from the bean's path, then fills the date, type
 * line and body text.
 */
package com.zenvefen.weather.activities.weather;

import android.os.Bundle;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvefen.weather.R;
import com.zenvefen.weather.base.BaseActivity;
import com.zenvefen.weather.bean.weather.WeatherAlarmsBean;

/**
 * 功能说明 >>>> 预警详情
 */


public class WarningDetailsActivity extends BaseActivity {
    private WeatherAlarmsBean alarmBean;
    private FrameLayout backgroundLayout;
    private TextView titleText;
    private TextView pubDateText;
    private TextView typeText;
    private ImageView alarmImage;

    @Override
    public int getLayoutId() {
        return R.layout.activity_warning_details;
    }

    @Override
    public void initView() {
        super.initView();
        Bundle bundle = getIntent().getExtras();
        // The bean is required: without a "bean_data" extra, every later alarmBean call throws
        // NullPointerException.
        alarmBean = (WeatherAlarmsBean) bundle.getSerializable("bean_data");
        setTitleBar(false, bundle.getString("city_name"),
                null, null,
                R.mipmap.ic_back_white, 0,
                null);
        // Looked up on layoutView, which the base class holds, rather than on the activity itself.
        backgroundLayout=layoutView.findViewById(R.id.root_layout);
        titleText = findViewById(R.id.tv_content);
        pubDateText = findViewById(R.id.pub_date_text);
        typeText = findViewById(R.id.type_text);
        alarmImage = findViewById(R.id.alarm_image);
        WeatherAlarmsBean.setAlarmsBackground(backgroundLayout,alarmBean.getLevel());
        WeatherAlarmsBean.setAlarmsImage(this, alarmImage, alarmBean.getPath());
        pubDateText.setText(alarmBean.getPub_date() + "   发布");
        // Type, level and status are joined with no separator between them.
        typeText.setText(alarmBean.getType() + alarmBean.getLevel() + alarmBean.getStatus());
        // Six leading spaces indent the first line, and the title and description are joined by a
        // comma.
        titleText.setText("      " + alarmBean.getTitle() + "," + alarmBean.getDescription());
    }
}
