package com.base.analytic.ads;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.MobileAds;
import com.quaveren.cmswat.baseapi.utils.L;

/**
 * Contract for rewarded-ad models: initAds comes first, then loading and showing. The app sets an
 * AdCallBack that the listener reads back through getAdCallBack.
 */
public interface IHomeModel {

    void initAds(Activity activity);

    void atShowAds();

    void loadRewardedVideoAd();

    void setAdCallBack(AdCallBack adCallBack);

    AdCallBack getAdCallBack();

    interface AdCallBack {
        /**
         * MyRewardedVideoAdListener calls this when a reward is granted.
         */
        void close();
    }

    class Inner {

        /**
         * 初始化Google Ads
         *
         * @param context 上下文
         */
        public static void init(Context context) {
            // Starts Mobile Ads with only a context and then logs a debug line.
            MobileAds.initialize(context);
            L.d("初始化谷歌广告");
        }


    }
}
