package com.quaveren.cmswat.baseapi.utils;

import android.util.Log;

/**
 * Log lines, each kind under its own tag.
 */
public class L {
    public static void d(String msg) {
        Log.d("nd_unity", msg);
    }

    /** Google (Play Games) lines. */
    public static void g(String msg) {
        Log.d("nd_google", msg);
    }

    /** Apk and asset download lines. */
    public static void a(String msg) {
        Log.d("nd_apk", msg);
    }

    /** Hot-update (dll) lines. */
    public static void rg(String msg) {
        Log.d("nd_regeng", msg);
    }

    /** Facebook lines. */
    public static void fb(String msg) {
        Log.d("nd_facebook", msg);
    }
}
