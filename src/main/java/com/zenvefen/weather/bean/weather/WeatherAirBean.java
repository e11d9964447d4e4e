package com.zenvefen.weather.bean.weather;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvefen.weather.R;

import java.io.Serializable;

/**
 * One air-quality record. The same type holds the city's current air (aqi, quality, description,
 * rank and the six pollutants), hourly and daily AQI points, monitoring stations (name, position)
 * and rows of the national ranking (name, province, rank, present = the user's city). airTitle,
 * airContent and airData are filled by the app for the pollutant tiles. The static helpers show
 * an AQI value by its band: 0-50 优, 51-100 良, 101-150 轻度污染, 151-200 中度污染, 201-300 重度污染,
 * above 300 严重污染.
 */
public class WeatherAirBean implements Serializable {
    private static final String[] LEVEL_NAMES = {"优", "良", "轻度污染", "中度污染", "重度污染", "严重污染"};
    private static final String[] RANK_NAMES = {"优", "良", "轻度", "中度", "重度", "严重"};
    private static final String[] LEVEL_COLORS = {"#00C853", "#F5B800", "#FF7E00", "#FF3B30", "#99004C", "#7E0023"};
    private static final int[] LEVEL_IMAGES = {R.drawable.icon_aqi_level_1, R.drawable.icon_aqi_level_2,
            R.drawable.icon_aqi_level_3, R.drawable.icon_aqi_level_4, R.drawable.icon_aqi_level_5,
            R.drawable.icon_aqi_level_6};

    private String aqi;
    private String quality;
    private String quality_des;
    private String rank;
    private String pm25;
    private String pm10;
    private String so2;
    private String no2;
    private String co;
    private String o3;
    private String date;
    private String hour;
    private String station;
    private String name;
    private String province;
    private String airTitle;
    private String airContent;
    private String airData;
    private boolean present;
    private double latitude;
    private double longitude;

    /**
     * Band index 0..5 of an AQI value.
     */
    static int levelOf(float aqi) {
        if (aqi <= 50) {
            return 0;
        } else if (aqi <= 100) {
            return 1;
        } else if (aqi <= 150) {
            return 2;
        } else if (aqi <= 200) {
            return 3;
        } else if (aqi <= 300) {
            return 4;
        }
        return 5;
    }

    /**
     * Band index of an AQI text, or -1 when it is missing or not a number.
     */
    static int levelOf(String aqi) {
        if (aqi == null) {
            return -1;
        }
        try {
            return levelOf(Float.parseFloat(aqi.trim()));
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    private static void setLevelBackground(TextView textView, int level) {
        GradientDrawable shape = new GradientDrawable();
        shape.setColor(level < 0 ? Color.LTGRAY : Color.parseColor(LEVEL_COLORS[level]));
        shape.setCornerRadius(4 * textView.getResources().getDisplayMetrics().density);
        textView.setBackground(shape);
    }

    /**
     * Quality name appended to an AQI value, e.g. 45 gives " 优".
     */
    public static String getQirLevel(Float aqi) {
        return " " + LEVEL_NAMES[levelOf(aqi == null ? 0f : aqi)];
    }

    /**
     * Short quality name appended to an AQI value in the ranking, e.g. 120 gives " 轻度".
     */
    public static String getQirRank(Float aqi) {
        return " " + RANK_NAMES[levelOf(aqi == null ? 0f : aqi)];
    }

    /**
     * Drawable of the AQI band; the best band for a missing value.
     */
    public static int getAirImage(String aqi) {
        int level = levelOf(aqi);
        return LEVEL_IMAGES[level < 0 ? 0 : level];
    }

    /**
     * Shows the band image of aqi.
     */
    public static void setAirImage(ImageView imageView, String aqi) {
        if (imageView == null) {
            return;
        }
        imageView.setImageResource(getAirImage(aqi));
    }

    /**
     * Writes the short quality name of aqi on its band colour; empty for a missing value.
     */
    public static void setAirText(TextView textView, String aqi) {
        if (textView == null) {
            return;
        }
        int level = levelOf(aqi);
        textView.setText(level < 0 ? "" : RANK_NAMES[level]);
        setLevelBackground(textView, level);
    }

    /**
     * Quality label of a station or ranking row: the short quality name on its band colour.
     */
    public static void setAirStation(TextView textView, String aqi) {
        if (textView == null) {
            return;
        }
        int level = levelOf(aqi);
        textView.setText(level < 0 ? "" : RANK_NAMES[level]);
        textView.setTextColor(Color.WHITE);
        setLevelBackground(textView, level);
    }

    /**
     * Colours a view by the band of aqi.
     */
    public static void setAirBackground(TextView textView, String aqi) {
        if (textView == null) {
            return;
        }
        setLevelBackground(textView, levelOf(aqi));
    }

    /**
     * Station marker on the map: the AQI value on its band colour.
     */
    public static void setAirMapBackground(TextView textView, String aqi) {
        if (textView == null) {
            return;
        }
        textView.setText(aqi == null ? "" : aqi);
        textView.setTextColor(Color.WHITE);
        setLevelBackground(textView, levelOf(aqi));
    }

    public String getAqi() {
        return aqi;
    }

    public void setAqi(String aqi) {
        this.aqi = aqi;
    }

    public String getQuality() {
        return quality;
    }

    public void setQuality(String quality) {
        this.quality = quality;
    }

    public String getQuality_des() {
        return quality_des;
    }

    public void setQuality_des(String quality_des) {
        this.quality_des = quality_des;
    }

    public String getRank() {
        return rank;
    }

    public void setRank(String rank) {
        this.rank = rank;
    }

    public String getPm25() {
        return pm25;
    }

    public void setPm25(String pm25) {
        this.pm25 = pm25;
    }

    public String getPm10() {
        return pm10;
    }

    public void setPm10(String pm10) {
        this.pm10 = pm10;
    }

    public String getSo2() {
        return so2;
    }

    public void setSo2(String so2) {
        this.so2 = so2;
    }

    public String getNo2() {
        return no2;
    }

    public void setNo2(String no2) {
        this.no2 = no2;
    }

    public String getCo() {
        return co;
    }

    public void setCo(String co) {
        this.co = co;
    }

    public String getO3() {
        return o3;
    }

    public void setO3(String o3) {
        this.o3 = o3;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getHour() {
        return hour;
    }

    public void setHour(String hour) {
        this.hour = hour;
    }

    public String getStation() {
        return station;
    }

    public void setStation(String station) {
        this.station = station;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getAirTitle() {
        return airTitle;
    }

    public void setAirTitle(String airTitle) {
        this.airTitle = airTitle;
    }

    public String getAirContent() {
        return airContent;
    }

    public void setAirContent(String airContent) {
        this.airContent = airContent;
    }

    public String getAirData() {
        return airData;
    }

    public void setAirData(String airData) {
        this.airData = airData;
    }

    public boolean isPresent() {
        return present;
    }

    public void setPresent(boolean present) {
        this.present = present;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }
}
