/*
 * Checks GoogleObbSDK's static OBB state: setData(int, int, String) ignores calls with a zero
 * code, a zero size or an empty class name. startObb passes the data on only after
 * GoogleObbSDK(...) has set it. tearDown resets everything with an empty intent.
 */
package com.mobile.fps.cmstrike.com.plus.obb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GoogleObbSDKTest {
    private static final String NEXT = Activity.class.getName();

    @After
    public void tearDown() {
        GoogleObbSDK.setData(new Intent());
    }

    @Test
    public void setDataIgnoresIncompleteDataAndGetNextActFollowsIt() throws Exception {
        // Each of these three calls has one zero or empty part, so none of them turns on OBB mode
        // and the defaults remain.
        GoogleObbSDK.setData(3, 0, NEXT);
        GoogleObbSDK.setData(0, 9, NEXT);
        GoogleObbSDK.setData(3, 9, "");
        assertFalse(GoogleObbSDK.isOBB);
        assertEquals(0, GoogleObbSDK.getCode());
        assertEquals(0, GoogleObbSDK.getSize());
        assertNull(GoogleObbSDK.getNextAct());

        GoogleObbSDK.setData(3, 9, NEXT);
        assertTrue(GoogleObbSDK.isOBB);
        assertEquals(3, GoogleObbSDK.getCode());
        assertEquals(9, GoogleObbSDK.getSize());
        // getNextAct turns the stored class name into the Class itself.
        assertEquals(Activity.class, GoogleObbSDK.getNextAct());
    }

    @Test
    public void startObbPassesTheDataOnlyWhenItIsSet() {
        Activity ctx = Robolectric.buildActivity(Activity.class).setup().get();
        // Nothing has been set through GoogleObbSDK(...), so the intent carries one extra only,
        // INTENT_ISOBB false, even though true was passed.
        GoogleObbSDK.startObb(ctx, true, 3, 9, NEXT);
        Intent unset = shadowOf(ctx).getNextStartedActivity();
        assertEquals(ObbDownloaderActivity.class.getName(), unset.getComponent().getClassName());
        assertEquals(1, unset.getExtras().size());
        assertFalse(unset.getBooleanExtra(GoogleObbSDK.INTENT_ISOBB, true));

        // This static call stores the data that the next startObb passes along.
        GoogleObbSDK.GoogleObbSDK(3, 9, NEXT);
        GoogleObbSDK.startObb(ctx, true, 3, 9, NEXT);
        // State is cleared before the intent is read back, so the values checked come only from
        // the intent's extras.
        GoogleObbSDK.setData(new Intent());
        GoogleObbSDK.setData(shadowOf(ctx).getNextStartedActivity());
        assertTrue(GoogleObbSDK.isOBB);
        assertEquals(3, GoogleObbSDK.getCode());
        assertEquals(9, GoogleObbSDK.getSize());
        assertEquals(NEXT, GoogleObbSDK.nextActivity);
    }
}
