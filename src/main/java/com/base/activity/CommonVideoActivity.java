/*
 * Intro-video screen that logs an analytics event on creation. When the base class routes to the
 * OBB step, it opens CommonObbDownloaderActivity with GoogleObbSDK's OBB flag, version code and
 * size, plus the next activity's class name. The static setMainActivity sets that class; the
 * no-argument override does nothing.
 */
package com.base.activity;

import android.content.Intent;
import android.os.Bundle;

import com.base.analytic.AnalyticsTools;
import com.mobile.fps.cmstrike.com.plus.obb.GoogleObbSDK;
import com.mobile.fps.cmstrike.com.ui.BaseMainVideo;

public class CommonVideoActivity extends BaseMainVideo {

    public static void setMainActivity(Class<?> clazz){
        MainActivityclass = clazz;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        AnalyticsTools.get().initVideoActivity();

        super.onCreate(savedInstanceState);
    }

    @Override
    public void setMainActivity() {

    }

    @Override
    public void goObbActivity() {
        Intent intent = new Intent(this, CommonObbDownloaderActivity.class);
        intent.putExtra(GoogleObbSDK.INTENT_ISOBB, GoogleObbSDK.isOBB);
        intent.putExtra(GoogleObbSDK.INTENT_VERSIONCODE, GoogleObbSDK.versionCode);
        intent.putExtra(GoogleObbSDK.INTENT_OBBSIZE, GoogleObbSDK.obbSize);
        // getName needs MainActivityclass to be set, for example through the static
        // setMainActivity.
        intent.putExtra(GoogleObbSDK.INTENT_NEXTACT, MainActivityclass.getName());
        startActivity(intent);
    }
}
