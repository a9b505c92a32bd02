/*
 * Drives the login screen under Robolectric against a local GameServer that holds accounts and
 * locked names. Each test opens the activity, clicks a button, then reads back the toast, the
 * result intent, the saved login type and the stored account. setUp points CommonAPI at the server
 * and saves its secret key, so a test can replace the key to make requests fail; tearDown restores
 * the key and restarts the server. The last test checks how request codes are split between the
 * Play Games helper and the Facebook callback.
 */
package com.base.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testutil.Await.await;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.support.design.widget.TextInputLayout;
import android.view.View;

import com.base.http.CommonAPI;
import com.belrador.gamesdk.game.FacebookManager;
import com.belrador.gamesdk.game.GoogleGameManager;
import com.belrador.gamesdk.game.ThirdSDKHubUtil;
import com.belrador.gamesdk.help.GameHelper;
import com.quaveren.cmswat.baseapi.utils.AccountShareUtil;

import d.nd_universal_base.R;

import nd.server.GameServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CommonLoginActivityTest {

    Application app;
    String key;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        GameServer.start(app.getString(R.string.API_HEAD));
        CommonAPI.init(app.getString(R.string.API_HEAD), "", 1);
        key = CommonAPI.secretkey;
        // Clearing the singleton gives each test a fresh GoogleGameManager rather than one left
        // over from an earlier test.
        GoogleGameManager.googleGameManager = null;
        // Granted by default; only the permission-dialog test denies it, to reach the refusal
        // path.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
    }

    @After
    public void tearDown() throws Exception {
        CommonAPI.secretkey = key;
        // Restarted because loginRefusalsShowTheirToasts stops the server partway through.
        GameServer.start(app.getString(R.string.API_HEAD));
    }


    CommonLoginActivity open() {
        // setup() runs the full create, start and resume sequence, so the layout is showing before
        // any click.
        return Robolectric.buildActivity(CommonLoginActivity.class).setup().get();
    }

    static String field(Activity a, int id) {
        return ((TextInputLayout) a.findViewById(id)).getEditText().getText().toString();
    }

    /** Clicks and waits for the next toast; answers its text. */
    static String click(Activity a, int id) throws InterruptedException {
        // Counting toasts before the click means a toast whose text matches the previous one still
        // counts as new.
        final int shown = ShadowToast.shownToastCount();
        a.findViewById(id).performClick();
        await(() -> ShadowToast.shownToastCount() > shown);
        return ShadowToast.getTextOfLatestToast();
    }

    /**
     * Both fields are filled before the click, so an empty argument exercises the empty-field
     * checks.
     */
    String login(CommonLoginActivity a, String name, String password) throws InterruptedException {
        ((TextInputLayout) a.findViewById(R.id.et_login_name)).getEditText().setText(name);
        ((TextInputLayout) a.findViewById(R.id.et_login_pwd)).getEditText().setText(password);
        return click(a, R.id.btn_login);
    }

    String type() {
        // The login type saved in the loginType preferences, or empty when nothing was saved.
        return app.getSharedPreferences("loginType", 0).getString("type", "");
    }

    @Test
    public void fastRegistrationFillsAnAccountThatLogsIn() throws Exception {
        CommonLoginActivity a = open();
        // With no saved login type, the full login layout is shown at once.
        assertEquals(View.VISIBLE, a.mRlAll.getVisibility());

        // Fast registration creates an account on the server and writes its name and password into
        // the two fields.
        assertEquals(app.getString(R.string.toast_after_fastlogin), click(a, R.id.ugamefun_register_button));
        String name = field(a, R.id.et_login_name), password = field(a, R.id.et_login_pwd);
        assertFalse(name.isEmpty() || password.isEmpty());

        assertEquals(app.getString(R.string.toast_login_success), click(a, R.id.btn_login));
        assertTrue(a.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        // GameServer.accounts maps a name to {password, uid}, so index 1 is the uid the activity
        // must return.
        assertEquals(GameServer.accounts.get(name)[1], shadowOf(a).getResultIntent().getStringExtra("uid"));
        assertEquals("guest", type());
        assertEquals(Arrays.asList(name, password), Arrays.asList(AccountShareUtil.get(app)));

        // A second screen is prefilled from the account that AccountShareUtil recorded.
        CommonLoginActivity again = open();
        assertEquals(name, field(again, R.id.et_login_name));
        assertEquals(password, field(again, R.id.et_login_pwd));
    }

    @Test
    public void loginRefusalsShowTheirToasts() throws Exception {
        // bob's password is right, but the lock still refuses it.
        GameServer.accounts.put("lucy", new String[]{"secret", "77"});
        GameServer.accounts.put("bob", new String[]{"secret", "78"});
        GameServer.lockedAccounts.add("bob");
        CommonLoginActivity a = open();

        // The same screen is reused across the attempts, so each refusal must leave it ready for
        // the next one.
        assertEquals(app.getString(R.string.toast_login_username_empty), login(a, "", "secret"));
        assertEquals(app.getString(R.string.toast_login_password_empty), login(a, "lucy", ""));
        assertEquals(app.getString(R.string.toast_login_username_not_exists), login(a, "nobody", "secret"));
        assertEquals(app.getString(R.string.toast_login_password_wrong), login(a, "lucy", "wrong"));
        assertEquals(app.getString(R.string.toast_login_account_lock), login(a, "bob", "secret"));
        // A wrong secret key and a stopped server both end in the generic unknown-error toast.
        CommonAPI.secretkey = "not the key";
        assertEquals(app.getString(R.string.toast_login_unknow_error), login(a, "lucy", "secret"));
        CommonAPI.secretkey = key;
        GameServer.stop();
        assertEquals(app.getString(R.string.toast_login_unknow_error), login(a, "lucy", "secret"));
        // After all the refusals the screen is still open and no login type was saved.
        assertFalse(a.isFinishing());
        assertEquals("", type());
    }

    @Test
    public void failedRegistrationSaysSo() throws Exception {
        // Set before opening so the registration request itself fails.
        CommonAPI.secretkey = "not the key";
        CommonLoginActivity a = open();

        assertEquals(app.getString(R.string.toast_register_fail), click(a, R.id.ugamefun_register_button));
        assertEquals("", field(a, R.id.et_login_name));
    }

    @Test
    public void refusedPhoneStateOpensThePermissionDialog() throws Exception {
        shadowOf(app).denyPermissions(Manifest.permission.READ_PHONE_STATE);
        // true makes the system show no rationale, which counts as a permanent denial; false means
        // the user can still be asked.
        for (boolean forGood : new boolean[]{true, false}) {
            CommonLoginActivity a = open();
            shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.READ_PHONE_STATE, !forGood);
            a.findViewById(R.id.ugamefun_register_button).performClick();
            // The denial is fed straight into the fragment tagged RxPermissionsRequest, which
            // exists once the register click has asked for the permission.
            a.getFragmentManager().findFragmentByTag("RxPermissionsRequest")
                    .onRequestPermissionsResult(42, new String[]{Manifest.permission.READ_PHONE_STATE}, new int[]{PackageManager.PERMISSION_DENIED});
            // Idling the main looper lets the denial reach the activity and raise the dialog.
            shadowOf(Looper.getMainLooper()).idle();

            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            assertEquals(app.getString(R.string.nd_permission_phone_set), shadowOf(dialog).getMessage().toString());
            // A permanent denial offers the settings button; otherwise the positive button just
            // says ok.
            assertEquals(app.getString(forGood ? R.string.setting : R.string.ok), dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
            assertEquals("", field(a, R.id.et_login_name));
        }
    }

    @Test
    public void googleSignInReturnsThePlayerId() throws Exception {
        CommonLoginActivity a = open();

        assertEquals(app.getString(R.string.toast_login_success), click(a, R.id.btn_login_gpgs));
        assertEquals("google", type());
        assertFalse(a.isFinishing());
        // The result is only set after a delay, so three seconds of looper time run first.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));

        assertResult(a, GoogleGameManager.getInstance().getPlay().getPlayerId(), "", ThirdSDKHubUtil.LoginType.Google);
    }

    @Test
    public void googleCancelSavesGuestAndFailureShowsTheChoicesAgain() throws Exception {
        // Only create() runs; the results are then fed to onActivityResult by hand under request
        // code 9001.
        CommonLoginActivity a = Robolectric.buildActivity(CommonLoginActivity.class).create().get();
        a.findViewById(R.id.btn_login_gpgs).performClick();
        // A cancel shows its toast, saves guest as the login type and keeps the screen open with
        // its choices.
        a.onActivityResult(9001, Activity.RESULT_CANCELED, null);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(app.getString(R.string.toast_login_cancel), ShadowToast.getTextOfLatestToast());
        assertEquals("guest", type());
        assertEquals(View.VISIBLE, a.mRlAll.getVisibility());
        assertFalse(a.isFinishing());

        // commit writes synchronously, so the next activity already sees google as the saved type.
        app.getSharedPreferences("loginType", 0).edit().putString("type", "google").commit();
        GoogleGameManager.googleGameManager = null;
        a = Robolectric.buildActivity(CommonLoginActivity.class).create().get();
        // A saved google type makes the screen sign in by itself: the loading dialog is up and the
        // login choices are hidden.
        assertTrue(a.loadDialog.isShowing());
        assertNotEquals(View.VISIBLE, a.mRlAll.getVisibility());
        // RESULT_FIRST_USER is neither OK nor canceled, and is handled here as a failed sign-in.
        a.onActivityResult(9001, Activity.RESULT_FIRST_USER, null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));

        assertFalse(a.loadDialog.isShowing());
        assertEquals(app.getString(R.string.toast_login_choose_other_method), ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, a.mRlAll.getVisibility());
        assertFalse(a.isFinishing());
    }

    @Test
    public void savedGoogleSignsInByItselfBehindALoadingDialog() throws Exception {
        app.getSharedPreferences("loginType", 0).edit().putString("type", "google").commit();
        CommonLoginActivity a = Robolectric.buildActivity(CommonLoginActivity.class).create().get();
        assertTrue(a.loadDialog.isShowing());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));

        assertFalse(a.loadDialog.isShowing());
        assertResult(a, GoogleGameManager.getInstance().getPlay().getPlayerId(), "", ThirdSDKHubUtil.LoginType.Google);
    }

    @Test
    public void facebookReturnsUserIdAndTokenWithTheChannel() throws Exception {
        CommonLoginActivity a = open();
        a.findViewById(R.id.facebook_login_button).performClick();
        // The Facebook flow finishes without a toast to wait on, so the test waits for isFinishing
        // instead.
        await(a::isFinishing);

        Intent result = shadowOf(a).getResultIntent();
        assertFalse(result.getStringExtra("uid").isEmpty() || result.getStringExtra("token").isEmpty());
        assertResult(a, result.getStringExtra("uid"), result.getStringExtra("token"), ThirdSDKHubUtil.LoginType.Facebook);
        assertEquals("facebook", type());
    }

    void assertResult(Activity a, String uid, String token, int channel) {
        // Shared by the Google and Facebook tests: the activity must have finished with RESULT_OK
        // and these three extras.
        assertTrue(a.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        Intent result = shadowOf(a).getResultIntent();
        assertEquals(uid, result.getStringExtra("uid"));
        assertEquals(token, result.getStringExtra("token"));
        assertEquals(channel, result.getIntExtra("channel", 0));
    }

    @Test
    public void hubRoutesPlayGamesCodesToGoogleAndTheRestToFacebook() {
        final List<Integer> google = new ArrayList<>(), facebook = new ArrayList<>();
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        // Replaces the Play Games helper so each request code it receives is recorded rather than
        // handled.
        GoogleGameManager.getInstance().gameHelper = new GameHelper(a, 1) {
            @Override
            public void onActivityResult(int requestCode, int resultCode, Intent data) {
                google.add(requestCode);
            }
        };
        // The Facebook callback manager is replaced the same way.
        FacebookManager.getInstance().callbackManager = (requestCode, resultCode, data) -> facebook.add(requestCode);

        for (int code : new int[]{9001, 9002, 9003, 9004, 1234567, 64206, 9005}) {
            ThirdSDKHubUtil.getInstance().onActivityResult(code, Activity.RESULT_OK, null);
        }
        // 9001 to 9004 go to Play Games, 64206 and 9005 go to Facebook, and 1234567 reaches
        // neither.
        assertEquals(Arrays.asList(9001, 9002, 9003, 9004), google);
        assertEquals(Arrays.asList(64206, 9005), facebook);
    }
}
