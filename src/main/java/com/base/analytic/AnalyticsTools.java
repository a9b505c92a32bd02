/*
 * Keeps one shared instance that the JVM creates when the nested holder class is first loaded.
 * getInstance and get both return that same object without any locking. Callers run init, the
 * event methods and the per-screen init hooks on it.
 */
package com.base.analytic;

import android.content.Context;
import android.os.Bundle;

public class AnalyticsTools {

    /**
     * The holder class loads only on the first getInstance call, so TOOLS is built lazily and
     * exactly once.
     */
    private static final class Inner {
        private static final AnalyticsTools TOOLS = new AnalyticsTools();
    }

    /**
     * Private, so the only instance is the one in Inner.
     */
    private AnalyticsTools() {
        //单例的类，请勿构建
    }

    public static AnalyticsTools getInstance() {
        return Inner.TOOLS;
    }

    public static AnalyticsTools get() {
        return getInstance();
    }

    public void init(Context context) {

    }

    public void firstOpen() {

    }

    //创建新角色
    public void CreateNewRole(Bundle data) {

    }

    //充值记录
    public void pay(Bundle data) {

    }

    //充值成功
    public void paySuccess(Bundle data) {

    }



    public void initObbActivity() {

    }


    public void initSplashActivity() {

    }

    public void initLoginActivity() {

    }

    public void initMainActivity() {

    }

    public void initVideoActivity() {

    }
}
