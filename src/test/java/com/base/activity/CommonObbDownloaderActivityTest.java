/*
 * Drives CommonObbDownloaderActivity under Robolectric with intents that carry the OBB extras, and
 * checks where it goes after launch. It either moves straight on to the next activity, starts
 * GoogleDownloaderService once storage permission is held, or shows one of two dialogs after a
 * refusal. Each test builds its intent with obb(), launches with start(), and then reads what was
 * started from Robolectric's shadows. refuse() and click() answer the permission request and the
 * dialog that follows it. tearDown resets the static state in NDRxPermitionUtil and GoogleObbSDK,
 * so one test's permission answer or OBB data does not leak into the next.
 */
package com.base.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.Settings;

import com.mobile.fps.cmstrike.com.plus.obb.GoogleDownloaderService;
import com.mobile.fps.cmstrike.com.plus.obb.GoogleObbSDK;
import com.mobile.fps.cmstrike.com.plus.obb.ObbDownloaderActivity;
import com.quaveren.csmwat.sdks.rxprm.NDRxPermitionUtil;

import d.nd_universal_base.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class CommonObbDownloaderActivityTest {
    /**
     * The one permission the activity asks for, and the one the tests grant or refuse.
     */
    private static final String PERM = Manifest.permission.WRITE_EXTERNAL_STORAGE;
    /**
     * Shared application, used to build intents, grant permissions and read which services were
     * started.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void tearDown() {
        // Clears the permission helper's stored state so each test starts with a fresh request.
        NDRxPermitionUtil.clear();
        GoogleObbSDK.setData(new Intent());
    }

    /**
     * Version code 7 and size 5 match the file the first test writes: main.7.<pkg>.obb holding 5
     * bytes. The next activity is plain Activity so that assertWentOn can match it by class name.
     */
    private Intent obb(boolean isObb) {
        return new Intent(app, CommonObbDownloaderActivity.class)
                .putExtra(GoogleObbSDK.INTENT_ISOBB, isObb)
                .putExtra(GoogleObbSDK.INTENT_VERSIONCODE, 7)
                .putExtra(GoogleObbSDK.INTENT_OBBSIZE, 5)
                .putExtra(GoogleObbSDK.INTENT_NEXTACT, Activity.class.getName());
    }

    private CommonObbDownloaderActivity start(Intent intent) {
        // setup() runs create, start and resume, so the activity's startup check has already run
        // when this returns.
        return Robolectric.buildActivity(CommonObbDownloaderActivity.class, intent).setup().get();
    }

    /**
     * Going on means three things hold together: the next activity was started, this one is
     * finishing, and no download service was started.
     */
    private void assertWentOn(CommonObbDownloaderActivity act) {
        assertEquals(Activity.class.getName(), shadowOf(act).getNextStartedActivity().getComponent().getClassName());
        assertTrue(act.isFinishing());
        assertNull(shadowOf(app).getNextStartedService());
    }

    /** Answers the storage request with a refusal and returns the dialog that follows. */
    private AlertDialog refuse(CommonObbDownloaderActivity act) {
        // Robolectric records a runtime permission request as an activity started for result with
        // ACTION_REQUEST_PERMISSIONS. Checking it first proves the request was made before it is
        // answered.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(act).getNextStartedActivityForResult().intent.getAction());
        // The answer goes straight to the fragment tagged RxPermissionsRequest, which made the
        // request. The grant array holds a single denial for PERM.
        act.getFragmentManager().findFragmentByTag("RxPermissionsRequest")
                .onRequestPermissionsResult(42, new String[]{PERM}, new int[]{PackageManager.PERMISSION_DENIED});
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private void click(AlertDialog dialog) {
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The click posts its follow-up work, so the main looper is idled to run it before the
        // test checks anything.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void deliveredFileOrNoObbGoesToNextActivity() throws Exception {
        String pkg = app.getPackageName();
        // The expected path is Android/obb/<pkg>/main.<version>.<pkg>.obb under external storage,
        // with version 7 taken from obb().
        File file = new File(Environment.getExternalStorageDirectory(), "Android/obb/" + pkg + "/main.7." + pkg + ".obb");
        file.getParentFile().mkdirs();
        // Five bytes equals INTENT_OBBSIZE, so the file counts as delivered and the activity goes
        // on without downloading.
        Files.write(file.toPath(), new byte[5]);
        assertWentOn(start(obb(true)));

        // At 4 bytes the file no longer matches size 5, yet with isObb false the activity still
        // goes on, so the file is not checked in that case.
        Files.write(file.toPath(), new byte[4]);
        assertWentOn(start(obb(false)));
    }

    @Test
    public void grantedPermissionStartsDownloadThatEndsUnlicensed() {
        // Granting up front skips the request dialog, and the activity starts the download service
        // at once.
        shadowOf(app).grantPermissions(PERM);
        CommonObbDownloaderActivity act = start(obb(true));
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(GoogleDownloaderService.class.getName(), service.getComponent().getClassName());

        // Robolectric only records started services, so the service is created and given its start
        // command by hand. It then reports back to the activity.
        Robolectric.buildService(GoogleDownloaderService.class, service).create().startCommand(0, 1);
        // Runs the state update the service posts to the main thread, so tv_state shows
        // nd_obb_unlicensed while the activity stays open with nothing started.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(act.getString(R.string.nd_obb_unlicensed), act.tv_state.getText().toString());
        assertFalse(act.isFinishing());
        assertNull(shadowOf(act).getNextStartedActivity());
    }

    @Test
    public void refusedPermissionDialogOkAsksAgain() {
        // With rationale on, a refusal is treated as a plain denial: the dialog shows
        // nd_permission_sd, and OK asks again.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(PERM, true);
        CommonObbDownloaderActivity act = start(obb(true));
        AlertDialog dialog = refuse(act);
        assertEquals(act.getString(R.string.nd_permission_sd), shadowOf(dialog).getMessage().toString());

        click(dialog);
        // OK led to a second permission request rather than a service.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(act).getNextStartedActivityForResult().intent.getAction());
        assertNull(shadowOf(app).getNextStartedService());
    }

    @Test
    public void refusedForGoodOpensSettingsAndChecksAgainOnReturn() {
        // No rationale is set here, so the refusal counts as permanent and the dialog shows
        // nd_permission_sd_set.
        CommonObbDownloaderActivity act = start(obb(true));
        AlertDialog dialog = refuse(act);
        assertEquals(act.getString(R.string.nd_permission_sd_set), shadowOf(dialog).getMessage().toString());

        click(dialog);
        // OK opens this app's details screen in Settings for result under
        // ObbDownloaderActivity.REQUEST_CODE_SET.
        ShadowActivity.IntentForResult settings = shadowOf(act).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.intent.getAction());
        assertEquals(Uri.fromParts("package", act.getPackageName(), null), settings.intent.getData());
        assertEquals(ObbDownloaderActivity.REQUEST_CODE_SET, settings.requestCode);

        // The user grants in Settings. On return even a RESULT_CANCELED result makes the activity
        // check again, and it now finds the permission and starts the service.
        shadowOf(app).grantPermissions(PERM);
        shadowOf(act).receiveResult(settings.intent, Activity.RESULT_CANCELED, null);
        assertNotNull(shadowOf(app).getNextStartedService());
    }
}
