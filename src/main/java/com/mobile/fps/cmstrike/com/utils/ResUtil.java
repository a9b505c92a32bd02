package com.mobile.fps.cmstrike.com.utils;

import android.content.Context;
import android.content.res.Resources;

/**
 * Looks resources up by name, so settings a game leaves out are simply absent.
 */
public class ResUtil {
    /** The raw resource played as the launch video. */
    static final String VIDEO = "video";

    public static int getResByType(Context context, String type, String name) {
        int id = context.getResources().getIdentifier(name, type, context.getPackageName());
        if (id == 0) {
            throw new Resources.NotFoundException(type + "/" + name);
        }
        return id;
    }

    /** The string resource of that name, or null when there is none. */
    public static String getString(Context context, String name) {
        int id = context.getResources().getIdentifier(name, "string", context.getPackageName());
        return id == 0 ? null : context.getString(id);
    }

    public static boolean hasVideo(Context context) {
        return context.getResources().getIdentifier(VIDEO, "raw", context.getPackageName()) != 0;
    }

    public static int getVideo(Context context) {
        return getResByType(context, "raw", VIDEO);
    }
}
