/*
 * Application subclass that sets up process-wide services. MultiDex is installed in
 * attachBaseContext before onCreate runs. onCreate checks Google Play services and records the
 * result in a static flag. Then it starts the Facebook SDK and only after that
 * FacebookAnalyticsUtil, whose logger needs the initialized SDK. setGoogleKey and initAPI hand
 * values to GoogleDownloaderService and CommonAPI for later requests.
 */
package com.base.app;

import android.content.Context;
import android.support.multidex.MultiDex;
import android.util.Log;

import com.base.analytic.FacebookAnalyticsUtil;
import com.base.http.CommonAPI;
import com.base.util.CrashCapture;
import com.facebook.FacebookSdk;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.mobile.fps.cmstrike.com.plus.obb.GoogleDownloaderService;
import com.mobile.fps.cmstrike.com.ui.NDApplication;

public class CommonAPP extends NDApplication {
    /**
     * Starts true and is only ever set to false, in isSupportGoogleSupport.
     */
    public static boolean isSupportGoogleServer = true;
    public static String key = "";

    public static String getKey() {
        return key;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        //初始化分包
        MultiDex.install(this);

        isSupportGoogleSupport();
        // Must come before FacebookAnalyticsUtil.init, which builds its logger from this SDK.
        FacebookSdk.sdkInitialize(this);
        FacebookAnalyticsUtil.init(this);
    }

    /**
     * 设置googlePlay公共密钥
     *
     * @param key key
     */
    public void setGoogleKey(String key) {
        GoogleDownloaderService.BASE64_PUBLIC_KEY = key;
        // key is static, so this assignment sets the one class-wide value that getKey returns.
        this.key = key;
    }

    /**
     * 捕获未处理的异常并打印日志
     */
    private void initCrashCapture() {
        CrashCapture.init(new CrashCapture.CrashHandler() {
            @Override
            public void uncaughtException(Thread thread, Throwable ex) {
                Log.d("unity", "e:" + ex.toString());
            }
        });
    }

    /**
     * 初始化数据
     *
     * @param url      域名
     * @param key      秘钥
     * @param gameId   游戏id
     */
    public void initAPI(String url, String key, int gameId) {
       // Must run before any CommonAPI request, because the URL heads and GAME_ID are set only
       // here.
       CommonAPI.init(url, key, gameId);
    }

    /**
     * 判断设备是否支持google
     */
    private void isSupportGoogleSupport() {
        GoogleApiAvailability googleApiAvailability = GoogleApiAvailability.getInstance();
        int resultCode = googleApiAvailability.isGooglePlayServicesAvailable(this);
        // Any result other than SUCCESS, whether Play services are missing, disabled or outdated,
        // marks the device as unsupported.
        if (resultCode != ConnectionResult.SUCCESS) {
            googleApiAvailability.isUserResolvableError(resultCode);
            isSupportGoogleServer = false;
        }
    }



    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // attachBaseContext runs before onCreate, so secondary dex classes are loadable before any
        // other startup code runs.
        MultiDex.install(base);
    }
}
