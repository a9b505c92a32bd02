/*
 * Returns its argument unchanged, null included.
 */
package com.mobile.fps.cmstrike.zhibo.utils;

public class StringUtil {

    public static String get(String paramString) {
        return paramString;
    }
}
