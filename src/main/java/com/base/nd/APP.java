package com.base.nd;

import android.app.Application;

/**
 * Base application that keeps the running instance for code without a context at hand.
 */
public class APP extends Application {
    private static APP myApplication;

    @Override
    public void onCreate() {
        super.onCreate();
        myApplication = this;
    }

    public static APP getMyApplication() {
        return myApplication;
    }
}
