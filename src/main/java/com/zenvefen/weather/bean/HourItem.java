/*
 * Public-field holder for one hourly point; res starts at -1, and both geometry fields start null.
 */
package com.zenvefen.weather.bean;

import android.graphics.Point;
import android.graphics.Rect;

public class HourItem {
    //时间
    public String time;
    //温度
    public int temperature;
    //资源id
    public int res = -1;
    //风力
    public double windy;
    //风力矩形
    public Rect windyBoxRect;
    //温度点的坐标
    public Point tempPoint;
}
