/*
 * Implements IHomeModel by starting Mobile Ads through IHomeModel.Inner.init and keeping the
 * caller's callback. atShowAds logs and then hands off to showAds.
 */
package com.base.analytic.ads;

import android.app.Activity;

import com.quaveren.cmswat.baseapi.utils.L;

public class MyHomeModel implements IHomeModel {
    /**
     * Not read by any shown method; logging goes through L.d instead.
     */
    private static final String TAG = "nd_Ads";
    private Activity activity;
    /**
     * Public, and also returned by getAdCallBack.
     */
    public AdCallBack mAdCallBack;


    @Override
    public void initAds(Activity activity) {
        this.activity = activity;
        IHomeModel.Inner.init(activity);
    }

    @Override
    public void atShowAds() {
        L.d("点击广告加载显示");
        showAds();
    }

    @Override
    public void setAdCallBack(AdCallBack adCallBack) {
        mAdCallBack = adCallBack;
    }

    @Override
    public AdCallBack getAdCallBack() {
        return mAdCallBack;
    }


    @Override
    public void loadRewardedVideoAd() {
    }


    public void showAds() {
    }

}
