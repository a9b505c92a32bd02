/*
 * Reads and writes int and float settings in the private preferences file named by NAME, each call
 * opening it through get; a missing key gives back the default passed in.
 */
package com.mobile.fps.cmstrike.zhibo.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Live-stream settings kept in one preferences file.
 */
public class SharedPreUtil {
    private static final String NAME = "zhibo_setting";

    private static SharedPreferences get(Context context) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static int getIntValue(Context context, String key, int def) {
        return get(context).getInt(key, def);
    }

    /**
     * apply writes to disk in the background, so the call returns at once, yet a following get
     * already sees the new value.
     */
    public static void putIntValue(Context context, String key, int value) {
        get(context).edit().putInt(key, value).apply();
    }

    public static float getFloatValue(Context context, String key, float def) {
        return get(context).getFloat(key, def);
    }

    public static void putFloatValue(Context context, String key, float value) {
        get(context).edit().putFloat(key, value).apply();
    }
}
