/*
 * Turns a Date into whole epoch seconds by dropping the last three digits: 1500 ms gives 1, and
 * anything under 1000 ms gives 0.
 */
package com.altavio.advertising.util;

import java.util.Date;

public final class TimeUtil {
    public static int getSeconds(Date date){
        int sec =0;
        String mTimestampStr = String.valueOf(date.getTime());
        if(mTimestampStr.length()>3){
            sec = Integer.valueOf(mTimestampStr.substring(0, mTimestampStr.length() -3));
        }
        return sec;
    }
}
