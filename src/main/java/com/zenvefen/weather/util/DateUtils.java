/*
 * Date helpers on SimpleDateFormat and Calendar cover the gap between two timestamps, formatting
 * the current time, whole seconds, weekday names and a night-mode check. Each call builds its own
 * formatter in the default locale and time zone. isNightTime reads the shared static themeFlag
 * before it falls back to the clock.
 */
package com.zenvefen.weather.util;

import android.text.TextUtils;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateUtils {

  public static String FORMAT_SECOND = "yyyy-MM-dd HH:mm:ss";
  public static String FORMAT_MINUTE = "yyyy-MM-dd HH:mm";
  /**
   * Theme override for isNightTime: null or empty falls back to the hour, "1" means day, and
   * anything else means night.
   */
  public static String themeFlag;

  /**
   * 计时功能,(目前计算时分秒)
   *
   * @param strEndTime 结束时间
   * @param strStartTime 开始时间
   * @return int String
   */
  public static int[] timeDifference(String strEndTime, String strStartTime) {
    // Slots are hour, minute, second, day in that order. Null, empty or unparsable input leaves
    // all four at zero, and an end before the start puts 24 in the hour slot.
    int[] result = new int[4];
    if (TextUtils.isEmpty(strEndTime) || TextUtils.isEmpty(strStartTime)) {
      return result;
    }
    DateFormat dateFormat = new SimpleDateFormat(FORMAT_SECOND);
    Date endTime = null;
    Date startTime = null;
    try {
      endTime = dateFormat.parse(strEndTime);
      startTime = dateFormat.parse(strStartTime);
      long timeInterval = endTime.getTime() - startTime.getTime();
      // Each unit subtracts the larger ones already taken: an interval of 90061000 ms gives day 1,
      // hour 1, minute 1, second 1.
      long day = timeInterval / (24 * 60 * 60 * 1000);
      long hour = (timeInterval / (60 * 60 * 1000) - day * 24);
      long min = ((timeInterval / (60 * 1000)) - day * 24 * 60 - hour * 60);
      long s = (timeInterval / 1000 - day * 24 * 60 * 60 - hour * 60 * 60 - min * 60);

      if (timeInterval < 0) {
        //时间没有结束
        result[0] = 24;
      } else {
        result[0] = (int) hour;
        result[1] = (int) min;
        result[2] = (int) s;
        result[3] = (int) day;
      }
    } catch (ParseException e) {
      e.printStackTrace();
    }
    return result;
  }

  /**
   * 将当前时间按指定格式转换成字符串
   */
  public static String formatNow(String format) {
    Date now = new Date();
    SimpleDateFormat sdf = new SimpleDateFormat(format);
    return sdf.format(now);
  }

  public static int toSeconds(Date date) {
    if (date == null) return 0;

    int secnods = 0;
    // Drops the last three digits of the millisecond value, so 1500 ms gives 1 and anything below
    // 1000 ms gives 0.
    String temp = String.valueOf(date.getTime());
    int length = temp.length();
    if (length > 3) {
      secnods = Integer.valueOf(temp.substring(0, length - 3));
    }
    return secnods;
  }

  /**
   * 根据date日期判断是星期几
   * @param date 日期String类型
   * @return 返回星期name（一，二，三，四）
   * @throws ParseException  ParseException
   */
  public static String getWeekdayName(String date) throws ParseException{
    SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
    Date d = format.parse(date);
    String[] weekDays ={"周日", "周一", "周二", "周三", "周四", "周五", "周六"};

    Calendar cal = Calendar.getInstance();
    cal.setTime(d);

    // DAY_OF_WEEK runs from 1 for Sunday to 7, so subtracting one indexes the array from 周日.
    int w = cal.get(Calendar.DAY_OF_WEEK) - 1;
    if (w < 0){
      w = 0;
    }

    return weekDays[w];
  }

  public static boolean isNightTime(){
    if(!TextUtils.isEmpty(themeFlag)){
      return !themeFlag.equals("1");
    }
    Date now = new Date();
    SimpleDateFormat sdf = new SimpleDateFormat("HH");
    int hour = Integer.parseInt(sdf.format(now));
    // Without an override, hours 20 through 23 and 0 through 6 count as night.
    return hour>19 || hour<=6;
  }
}
