/*
 * Reads and writes strings in the private "nd_config" preferences. Writes use apply, so they are
 * saved in the background, and a read right after still sees the new value.
 */
package com.mobile.fps.cmstrike.com.utils;

import android.content.Context;

public class SharedPreUtil {
    static final String NAME = "nd_config";

    public static String getStringValue(Context context, String key, String defValue) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE).getString(key, defValue);
    }

    public static void putStringValue(Context context, String key, String value) {
        context.getSharedPreferences(NAME, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }
}
