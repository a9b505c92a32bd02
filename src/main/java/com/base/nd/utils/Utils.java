/*
 * Gives static access to the application object held by APP, and posts runnables to the main
 * thread after a delay through one shared main-looper Handler.
 */
package com.base.nd.utils;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import com.base.nd.APP;

public class Utils {
    private static final Handler UTIL_HANDLER = new Handler(Looper.getMainLooper());

    public static Application getApp() {
        return APP.getMyApplication();
    }

    public static void runOnUiThreadDelayed(Runnable r, long delayMillis) {
        UTIL_HANDLER.postDelayed(r, delayMillis);
    }

}
