/*
 * Runs the launch path from the splash and the consent dialog into CommonVideoActivity, through
 * its update check and DLL download, and on to BaseMainActivity, all against the GameServer. setUp
 * starts the server at API_HEAD and resets its switches (latestApk, dllVersion, dllCorrupt,
 * launchDown) along with the ForceUpdate singleton, so each test sets only the server behaviour it
 * needs. Work done off the main thread is waited for with await, usually through started(), which
 * takes the app's next started activity and keeps it in next.
 */
package com.base.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testutil.Await.await;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Looper;
import android.widget.TextView;

import com.mobile.fps.cmstrike.com.R;
import com.mobile.fps.cmstrike.com.plus.obb.GoogleObbSDK;
import com.mobile.fps.cmstrike.com.ui.BaseMainActivity;
import com.mobile.fps.cmstrike.com.updata.ForceUpdate;

import nd.server.GameServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    /** The game's glue: the splash goes on to the launch screen. */
    public static class Splash extends CommonSplashActivity {
        @Override
        public void setMainVideo() {
            setNextClass(CommonVideoActivity.class);
        }
    }

    /**
     * With isShowActivity false the splash skips its wait and reaches the consent step, or goes
     * on, at once.
     */
    public static class NoSplash extends Splash {
        @Override
        public boolean isShowActivity() {
            return false;
        }
    }

    /**
     * Shared application for intents, preferences and started activities.
     */
    Application app;
    /**
     * The intent last taken by started(), whatever its class.
     */
    Intent next;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Starts the GameServer at the address the app's requests use.
        GameServer.start(app.getString(R.string.API_HEAD));
        // latestApk 0 means no update is offered, and dllVersion 1 means no newer DLL is offered.
        // launchDown lists the routes the server makes fail, and is emptied here so none fail.
        GameServer.latestApk = 0;
        GameServer.dllVersion = 1;
        GameServer.dllCorrupt = false;
        GameServer.launchDown.clear();
        // Dropping the singleton lets getInstance build a fresh ForceUpdate whose URL index count
        // starts over.
        ForceUpdate.instance = null;
        // CommonVideoActivity opens this class once its checks are done.
        CommonVideoActivity.setMainActivity(BaseMainActivity.class);
    }


    /**
     * Each call takes an intent off the app's queue. A poll that sees a different activity uses it
     * up, so waits should look for the last activity expected.
     */
    boolean started(Class<?> c) {
        next = shadowOf(app).getNextStartedActivity();
        return next != null && next.getComponent() != null && c.getName().equals(next.getComponent().getClassName());
    }

    SharedPreferences dllPrefs() {
        // The downloaded DLL's version is stored here under nowdllversioncode.
        return app.getSharedPreferences("dllversionWeb", 0);
    }

    @Test
    public void splashWaitsThenAsksConsentOnceAndGoesOn() {
        Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
        // Nothing starts before the splash's wait has passed.
        assertNull(shadowOf(splash).getNextStartedActivity());
        // Three seconds of main-looper time is enough for the wait to end and the consent dialog
        // to appear.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(app.getString(R.string.str_need_permission), shadowOf(dialog).getMessage().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(CommonVideoActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
        // Consent is kept in isAllPermission under isAllow, which is what a later launch reads.
        assertTrue(app.getSharedPreferences("isAllPermission", 0).getBoolean("isAllow", false));

        // The second launch reads the stored consent and goes straight on. The latest dialog is
        // still the first one, so no new dialog was shown.
        NoSplash again = Robolectric.buildActivity(NoSplash.class).setup().get();
        assertEquals(CommonVideoActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
        assertEquals(dialog, ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void consentRefusedExits() {
        NoSplash splash = Robolectric.buildActivity(NoSplash.class).setup().get();
        // NoSplash shows the consent dialog during setup, so the refusal can be given with no
        // idling.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(splash.isFinishing());
        assertNull(shadowOf(splash).getNextStartedActivity());
        assertFalse(app.getSharedPreferences("isAllPermission", 0).getBoolean("isAllow", false));
    }

    @Test
    public void noUpdateAndCurrentDllOpenMain() throws Exception {
        Robolectric.buildActivity(CommonVideoActivity.class).setup();
        await(() -> started(BaseMainActivity.class));
        // A count of 1 means the first update URL answered.
        assertEquals(1, ForceUpdate.getInstance().getmUrlIndexCount());
        // Server version 1 is not newer, so no DLL version is stored.
        assertFalse(dllPrefs().contains("nowdllversioncode"));
    }

    @Test
    public void offeredUpdateOpensApkUrl() throws Exception {
        // The server now offers version 2, which the app shows as an update dialog.
        GameServer.latestApk = 2;
        CommonVideoActivity act = Robolectric.buildActivity(CommonVideoActivity.class).setup().get();
        await(() -> ShadowDialog.getLatestDialog() != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Version 2 is out, please update.", ((TextView) dialog.findViewById(R.id.text11)).getText().toString());
        dialog.findViewById(R.id.button1).performClick();
        Intent view = shadowOf(act).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        // The button opens the server's apk/<pkg>-2.apk address in a viewer. Only that one intent
        // was started, so the main screen is not opened as well.
        assertTrue(view.getDataString().endsWith("apk/" + app.getPackageName() + "-2.apk"));
        assertNull(shadowOf(act).getNextStartedActivity());
    }

    @Test
    public void offeredUpdateShowsPopupUpToSdk23() throws Exception {
        GameServer.latestApk = 2;
        int sdk = Build.VERSION.SDK_INT;
        // At SDK 23 the offer shows as a popup instead of a dialog. SDK_INT is static, so it is
        // put back in finally for later tests.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 23);
        try {
            Robolectric.buildActivity(CommonVideoActivity.class).setup();
            await(() -> shadowOf(app).getLatestPopupWindow() != null);
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
        TextView info = shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.text11);
        assertEquals("Version 2 is out, please update.", info.getText().toString());
    }

    @Test
    public void failingUpdateUrlsAreTriedInTurnThenSkipped() throws Exception {
        // The first update route fails, so the next one is tried: the count becomes 2 and the
        // launch still reaches main.
        GameServer.launchDown.add("update/getUpdate.php");
        Robolectric.buildActivity(CommonVideoActivity.class).setup();
        await(() -> started(BaseMainActivity.class));
        assertEquals(2, ForceUpdate.getInstance().getmUrlIndexCount());

        ForceUpdate.instance = null;
        // With all three routes down the count reads 3 and the launch still reaches main, so
        // failed update checks do not block the launch.
        GameServer.launchDown.add("update1/getUpdate.php");
        GameServer.launchDown.add("update2/getUpdate.php");
        Robolectric.buildActivity(CommonVideoActivity.class).setup();
        await(() -> started(BaseMainActivity.class));
        assertEquals(3, ForceUpdate.getInstance().getmUrlIndexCount());
    }

    @Test
    public void newerDllIsDownloadedCheckedAndStored() throws Exception {
        GameServer.dllVersion = 2;
        CommonVideoActivity act = Robolectric.buildActivity(CommonVideoActivity.class).setup().get();
        await(() -> started(BaseMainActivity.class));
        // Progress ends at 100%.
        assertEquals("100%", act.tv_status.getText().toString());
        assertEquals(2, dllPrefs().getInt("nowdllversioncode", 0));
        // The stored DLL is the 65536 bytes the server sends, and no file with the trailing 1 is
        // left behind.
        assertEquals(65536, new File(app.getFilesDir(), "Assembly-CSharp.dll").length());
        assertFalse(new File(app.getFilesDir(), "Assembly-CSharp.dll1").exists());
    }

    @Test
    public void dllWithWrongMd5IsDropped() throws Exception {
        GameServer.dllVersion = 2;
        // With dllCorrupt set the download is not kept: no version is stored, neither file
        // remains, and the launch still goes on to main.
        GameServer.dllCorrupt = true;
        Robolectric.buildActivity(CommonVideoActivity.class).setup();
        await(() -> started(BaseMainActivity.class));
        assertFalse(dllPrefs().contains("nowdllversioncode"));
        assertFalse(new File(app.getFilesDir(), "Assembly-CSharp.dll").exists());
        assertFalse(new File(app.getFilesDir(), "Assembly-CSharp.dll1").exists());
    }

    @Test
    public void failedDownloadOffersRetryWhichDownloadsAgain() throws Exception {
        GameServer.dllVersion = 2;
        // The DLL route fails, so an RG_ERROR retry dialog appears and main is not opened.
        GameServer.launchDown.add("cmbox/dll/Assembly-CSharp.dll");
        Robolectric.buildActivity(CommonVideoActivity.class).setup();
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog retry = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(app.getString(R.string.RG_ERROR), shadowOf(retry).getMessage().toString());
        assertNull(shadowOf(app).getNextStartedActivity());

        // The route works again, so the retry downloads and stores version 2 before going to main.
        GameServer.launchDown.clear();
        retry.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        await(() -> started(BaseMainActivity.class));
        assertEquals(2, dllPrefs().getInt("nowdllversioncode", 0));
    }

    @Test
    public void obbBuildGoesToObbScreenWithMainNext() {
        // Turns on OBB mode with version 7 and size 5. create() alone is enough, because
        // goObbActivity is called by hand.
        GoogleObbSDK.setData(7, 5, "unused.Next");
        CommonVideoActivity act = Robolectric.buildActivity(CommonVideoActivity.class).create().get();
        act.goObbActivity();
        Intent obb = shadowOf(act).getNextStartedActivity();
        assertEquals(CommonObbDownloaderActivity.class.getName(), obb.getComponent().getClassName());
        // Reading the intent back through setData fills the static fields from its extras. The
        // next activity there is BaseMainActivity, not the name given above.
        GoogleObbSDK.setData(obb);
        assertTrue(GoogleObbSDK.isOBB);
        assertEquals(7, GoogleObbSDK.versionCode);
        assertEquals(5, GoogleObbSDK.obbSize);
        assertEquals(BaseMainActivity.class.getName(), GoogleObbSDK.nextActivity);
        GoogleObbSDK.setData(new Intent());
    }
}
