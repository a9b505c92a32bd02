package com.mobile.fps.cmstrike.com.utils;

import android.content.Context;

/**
 * This build's channel and game ids, from the settings.
 */
public class SystemUtil {
    public static String getChannelid(Context context) {
        return ResUtil.getString(context, "ND_CHANNEL_ID");
    }

    public static String getGameid(Context context) {
        return ResUtil.getString(context, "ND_GAME_ID");
    }
}
