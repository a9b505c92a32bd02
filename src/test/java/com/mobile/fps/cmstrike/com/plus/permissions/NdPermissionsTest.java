/*
 * Checks both branches of PermissionDialog.openPermissionsDialog. With its flag true, OK opens
 * this app's details screen in Settings for result under the given request code. With it false, OK
 * calls the callback's again() and starts nothing. The activity comes up fully through setup()
 * before each test.
 */
package com.mobile.fps.cmstrike.com.plus.permissions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.provider.Settings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class NdPermissionsTest {

    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    @Test
    public void refusedForGoodOpensThisAppsSettingsUnderTheRequestCode() {
        // The Settings branch is given no callback.
        NdPermissions.PermissionDialog.openPermissionsDialog(activity, "phone needed", true, NdPermissions.REQUEST_CODE.LOGIN, null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("phone needed", shadowOf(dialog).getMessage().toString());

        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs any work the click posts before the started activity is read.
        shadowOf(Looper.getMainLooper()).idle();

        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, started.intent.getAction());
        // The screen is chosen by a package: URI naming this app.
        assertEquals("package:" + activity.getPackageName(), started.intent.getDataString());
        // The caller's request code comes back with the result, so the caller can tell which
        // permission this was.
        assertEquals(NdPermissions.REQUEST_CODE.LOGIN, started.requestCode);
    }

    @Test
    public void otherwiseOkAsksAgainThroughTheCallback() {
        final int[] asked = {0};
        NdPermissions.PermissionDialog.openPermissionsDialog(activity, "phone needed", false, NdPermissions.REQUEST_CODE.LOGIN,
                new NdPermissions.Callback() {
                    @Override
                    public void again() {
                        asked[0]++;
                    }
                });

        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // OK called again() exactly once.
        assertEquals(1, asked[0]);
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
