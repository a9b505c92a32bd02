/*
 * Wraps a Google Mobile Ads rewarded video. initAds must run first, since it stores the activity
 * and gets the ad instance that every other method uses. It registers a listener tied to this
 * model, so closing an ad triggers loadRewardedVideoAd again. atShowAds shows the ad only when it
 * has finished loading and does nothing otherwise.
 */
package com.base.analytic.ads;

import android.app.Activity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardedVideoAd;

import d.nd_universal_base.R;

public class MyAdsModel implements IHomeModel {

    private RewardedVideoAd mRewardedVideoAd;

    private Activity activity;
    public AdCallBack mAdCallBack;

    @Override
    public void loadRewardedVideoAd() {
        // The ad unit id comes from a string resource read through the stored activity.
        mRewardedVideoAd.loadAd(
                activity.getString(R.string.google_ads_key),
                new AdRequest.Builder().build());
    }


    @Override
    public void initAds(Activity activity) {
        this.activity = activity;
        //初始化广告
        MobileAds.initialize(activity, activity.getString(R.string.google_ads_appid));
        //拿到播放器
        mRewardedVideoAd = MobileAds.getRewardedVideoAdInstance(activity);
        //设置回调
        mRewardedVideoAd.setRewardedVideoAdListener(new MyRewardedVideoAdListener(this));
        //加载播放器资源
        loadRewardedVideoAd();
    }

    @Override
    public void atShowAds() {
        if (mRewardedVideoAd.isLoaded()) {
            mRewardedVideoAd.show();
        }
    }

    @Override
    public void setAdCallBack(AdCallBack adCallBack) {
        mAdCallBack = adCallBack;
    }

    @Override
    public AdCallBack getAdCallBack() {
        return mAdCallBack;
    }


}
