/*
 * Turns counts and second durations into short localized strings. get truncates: 2500 gives "2"
 * with unit_qian, and 3500000 gives "3" with unit_shiyi.
 */
package com.mobile.fps.cmstrike.zhibo.utils;

import android.content.Context;

import com.mobile.fps.cmstrike.zhibo.R;

public class UnitUtil {
    public static int day = 60 * 60 * 24;
    public static int hour = 60 * 60;
    public static int qian = 1000;
    public static int wan = 10000;
    public static int m = qian * qian;
    public static int yi = 100 * m;

    public static String get(Context context, long l) {
        // Negatives fail both ranges and go to the million branch: -5 / 1000000 gives "0".
        if (l >= 0 && l < qian) {
            return l + "";
        }
        if (l >= qian && l < m) {
            l = l / qian;
            return l + context.getString(R.string.unit_qian);
        } else {
            l = l / m;
            return l + context.getString(R.string.unit_shiyi);
        }
    }

    /**
     * time is in seconds: 7200 gives 2 hours and exactly 86400 gives 1 day.
     */
    public static MyTime time(Context context, int time) {
        MyTime myTime = new MyTime();
        if (time < day) {
            // Integer division truncates, so 5400 seconds gives 1 hour.
            myTime.unit = time / hour;
            myTime.unitName = context.getString(R.string.unit_hour);
        }
        if (time >= day) {
            myTime.unit = time / day;
            myTime.unitName = context.getString(R.string.unit_day);
        }
        return myTime;
    }

    public static String getTime(Context context, int time, int s) {
        MyTime mt = time(context, time);
        // The unit is multiplied by s: time 7200 and s 3 give "(6" plus the hour name plus ")".
        return "(" + mt.unit * s + mt.unitName + ")";
    }

    public static class MyTime {
        public int unit = 0;
        public String unitName = "";
    }
}
