package com.mobile.fps.cmstrike.com.utils;

import android.content.Context;

/**
 * The launch switches from the settings (IS_SPLASH, IS_VIDEO, IS_OBB); a missing one is off.
 */
public class CmswatConfig {
    public static boolean isSlpash(Context context) {
        return "true".equals(ResUtil.getString(context, "IS_SPLASH"));
    }

    public static boolean isVideo(Context context) {
        return "true".equals(ResUtil.getString(context, "IS_VIDEO"));
    }

    public static boolean isObb(Context context) {
        return "true".equals(ResUtil.getString(context, "IS_OBB"));
    }
}
