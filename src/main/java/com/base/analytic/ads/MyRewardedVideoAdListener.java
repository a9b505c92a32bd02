/*
 * Passes rewarded-video events from Mobile Ads to an IHomeModel. Most events only write a debug
 * log. Closing an ad asks the model to load the next one. A granted reward calls close on the
 * model's callback when one is set.
 */
package com.base.analytic.ads;

import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.quaveren.cmswat.baseapi.utils.L;

public class MyRewardedVideoAdListener implements RewardedVideoAdListener {

    /**
     * Any IHomeModel can be given here; the close and reward handlers call back into it.
     */
    private IHomeModel myHomeModel;

    public MyRewardedVideoAdListener(IHomeModel myHomeModel) {
        this.myHomeModel = myHomeModel;
    }

    @Override
    public void onRewardedVideoAdLoaded() {
        L.d("onRewardedVideoAdLoaded");
    }

    @Override
    public void onRewardedVideoAdOpened() {
        L.d("onRewardedVideoAdOpened");
    }

    @Override
    public void onRewardedVideoStarted() {
        L.d("onRewardedVideoStarted");
    }

    @Override
    public void onRewardedVideoAdClosed() {
        // Reloading on close means a later atShowAds can find a loaded ad instead of skipping the
        // show.
        myHomeModel.loadRewardedVideoAd();//重新加载下一条
        L.d("onRewardedVideoAdClosed");
    }

    @Override
    public void onRewarded(RewardItem rewardItem) {
        L.d("onRewarded：" + rewardItem.toString());
        // The callback is optional, so close is only called when getAdCallBack returns a non-null
        // value; the getter is called twice.
        if(myHomeModel.getAdCallBack()!=null){
            myHomeModel.getAdCallBack().close();
        }
    }

    @Override
    public void onRewardedVideoAdLeftApplication() {
        L.d("onRewardedVideoAdLeftApplication");
    }

    @Override
    public void onRewardedVideoAdFailedToLoad(int i) {
        // Logs the Mobile Ads error code as it arrives.
        L.d("onRewardedVideoAdFailedToLoad:" + i);
    }

    @Override
    public void onRewardedVideoCompleted() {
        L.d("onRewardedVideoCompleted");
    }
}
