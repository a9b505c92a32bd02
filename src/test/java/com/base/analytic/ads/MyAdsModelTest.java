/*
 * Checks that MyAdsModel's rewarded video calls its callback only after the main looper runs, and
 * that it is ready again for later shows: three shows with idling in between bring two rewards.
 */
package com.base.analytic.ads;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MyAdsModelTest {

    @Test
    public void rewardedVideoRewardsThenReloadsForTheNextShow() {
        IHomeModel ads = new MyAdsModel();
        final int[] rewards = {0};
        ads.setAdCallBack(() -> rewards[0]++);
        ads.initAds(Robolectric.buildActivity(Activity.class).setup().get());
        // The show made straight after initAds pays nothing at once.
        ads.atShowAds();
        assertEquals(0, rewards[0]);
        for (int i = 0; i < 2; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            ads.atShowAds();
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, rewards[0]);
    }
}
