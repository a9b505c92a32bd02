/* Stand-in for Google Mobile Ads' MobileAds: set-up and the rewarded video ad. */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

import com.google.android.gms.ads.reward.RewardedVideoAd;

public class MobileAds {
    public static void initialize(Context context) {
        Log.d("MobileAds", "initialized");
    }

    public static void initialize(Context context, String applicationCode) {
        Log.d("MobileAds", "initialized for " + applicationCode);
    }

    public static RewardedVideoAd getRewardedVideoAdInstance(Context context) {
        return new RewardedVideoAd();
    }
}
