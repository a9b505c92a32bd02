/*
 * Runs the main game bridge under Robolectric and checks what each Platform call sends to Unity,
 * logs, toasts or starts. UnityPlayer.messages collects the calls made toward the game, GameServer
 * records pay reports and devices, and logs counts ShadowLog lines by tag and text. setUp starts
 * the server, then builds a resumed Main activity, so every test begins with an empty message
 * list; tearDown switches Google service support back on for the one test that turns it off.
 */
package com.base.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testutil.Await.await;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.base.app.CommonAPP;
import com.base.util.IabHelper;
import com.belrador.gamesdk.game.FacebookManager;
import com.belrador.gamesdk.game.GoogleGameManager;
import com.facebook.CallbackManager;
import com.mobile.fps.cmstrike.zhibo.ZhiboHomeActivity;
import com.unity3d.player.UnityPlayer;

import d.nd_universal_base.R;
import nd.server.GameServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class CommonMainActivityTest {

    /** The buyer pays: billing made paid, in tests only. */
    static class PaidHelper extends IabHelper {
        PaidHelper(Context context) {
            super(context, "");
        }

        @Override
        protected boolean paid(String sku) {
            // Every sku counts as paid, which lets a purchase go on to delivery, reporting and
            // consumption.
            return true;
        }
    }

    /** Counts the results that reach the game's ND handler. */
    static class Main extends CommonMainActivity {
        int nd;

        @Override
        public void onNDActivityResult(int requestCode, int resultCode, Intent data) {
            nd++;
        }
    }

    CommonAPP app;
    Main main;

    @Before
    public void setUp() throws Exception {
        app = (CommonAPP) RuntimeEnvironment.getApplication();
        app.initAPI(app.getString(R.string.API_HEAD), "", 1);
        GameServer.start(app.getString(R.string.API_HEAD));
        // Cleared because the list is static and would otherwise carry messages from one test into
        // the next.
        UnityPlayer.messages.clear();
        main = Robolectric.buildActivity(Main.class).setup().get();
        // Lets work posted during activity setup finish before the test starts.
        idle();
    }

    @After
    public void tearDown() {
        CommonAPP.isSupportGoogleServer = true;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }


    static int logs(String tag, String part) {
        int n = 0;
        // Counts each line under the tag whose message contains part.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) if (item.msg.contains(part)) n++;
        return n;
    }

    void login(int resultCode, String uid, String abe) {
        Intent data = new Intent().putExtra("uid", uid);
        // abe is left out when null, which gives the first form of loginSuccess JSON below.
        if (abe != null) data.putExtra("abe", abe);
        main.onActivityResult(CommonMainActivity.REQUEST_LOGIN, resultCode, data);
    }

    Intent nextScreen() {
        // Idled first so that activities started from posted work are included.
        idle();
        return shadowOf(main).getNextStartedActivity();
    }

    void role(String playerId) {
        // The second argument is the player id and the sixth the server id: role("42") later opens
        // the live-stream screen with play id 42 and server id 7, and role("11") yields order ids
        // starting T7-11-.
        main.PlatformRoleInfoND("1", playerId, "Neo", "3", "0", "7", "S7", "");
    }

    void pay() {
        // Buys product 2 for 2.99; awaitReport checks both values in the pay report.
        main.PlatformPayND("2", "Diamonds", "", "2.99", "7", "", "", "", "", "");
        idle();
    }

    @Test
    public void initAndLoginResults() {
        main.PlatformInitND();
        main.PlatformLoginND();
        ShadowActivity.IntentForResult login = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(CommonLoginActivity.class.getName(), login.intent.getComponent().getClassName());
        assertEquals(CommonMainActivity.REQUEST_LOGIN, login.requestCode);
        // Four results: plain success, success with abe, an empty uid and a cancel; only the first
        // two reach Unity.
        login(Activity.RESULT_OK, "u1", null);
        login(Activity.RESULT_OK, "u2", "1");
        login(Activity.RESULT_OK, "", null);
        login(Activity.RESULT_CANCELED, "u3", null);
        // abe "1" arrives in the JSON as the number 1, after the other four fields.
        assertEquals("[NDSDK.sdkInit(), NDSDK.loginSuccess({\"uid\":\"u1\",\"channelid\":\"1\",\"token\":\"\",\"gameid\":\"1\"}), "
                + "NDSDK.loginSuccess({\"uid\":\"u2\",\"channelid\":\"1\",\"token\":\"\",\"gameid\":\"1\",\"abe\":1})]", UnityPlayer.messages.toString());
        assertEquals("u2", main.SDKUID);
        // Only one of the four results is passed on to onNDActivityResult.
        assertEquals(1, main.nd);
        // One channel-id event is logged for each accepted login.
        assertEquals(2, logs("AppEventsLogger", "android_channel_id"));
    }

    @Test
    public void unpaidPurchaseDeliversNothing() throws Exception {
        role("11");
        pay();
        await(() -> logs("nd_unity", "\"orderid\":\"T7-11-") == 1);
        // The default helper does not treat the purchase as paid, so billing logs an error, no
        // success toast appears and nothing is delivered.
        assertEquals(1, logs("googlepay", "Error sssss"));
        assertNull(ShadowToast.getTextOfLatestToast());
        assertEquals(0, logs("nd_unity", "deliver result"));
        // The failure report has state 0, the cancel reason and no order id.
        assertEquals("", awaitReport(0, "User canceled.").optString("orderid"));
    }

    /** The pay report that pur.php received in the given state, for product 2 at 2.99. */
    static JSONObject awaitReport(int state, String failreason) throws Exception {
        JSONObject[] found = new JSONObject[1];
        await(() -> {
            // optInt with a default of -1 skips reports that have no state; when several reports
            // match, the last one seen wins.
            for (JSONObject r : GameServer.payReports.values()) if (r.optInt("state", -1) == state) found[0] = r;
            return found[0] != null;
        });
        assertEquals("2", found[0].optString("sku"));
        assertEquals("2.99", found[0].optString("amount"));
        assertEquals(failreason, found[0].optString("failreason"));
        return found[0];
    }

    @Test
    public void paidPurchaseIsDeliveredReportedConsumedAndItsRecordReportedOnce() throws Exception {
        role("12");
        main.mHelper = new PaidHelper(main);
        pay();
        // The success toast is already shown when pay() returns, while delivery and the report
        // arrive later and are awaited.
        assertEquals(app.getString(R.string.toast_pay_success), ShadowToast.getTextOfLatestToast());
        assertEquals(1, logs("AppEventsLogger", "purchase 2.99 USD"));
        // Product 2 is consumed under the sku diamonds_300.
        assertEquals(1, logs("googlepay", "Successful consume of sku diamonds_300"));
        await(() -> logs("nd_unity", "deliver result = {\"result\":0") == 1);
        // The paid report has state 1, no fail reason and an order id starting GPA.
        assertTrue(awaitReport(1, "").optString("orderid").startsWith("GPA."));

        // With devices cleared and a role just created, the next role call logs one pay-history
        // record and one new-role event.
        GameServer.devices.clear();
        main.PlatformCreateInfoND("1");
        role("12");
        await(() -> logs("AppEventsLogger", "android_pay_history_record") == 1);
        assertEquals(1, logs("AppEventsLogger", "android_create_new_role"));
        role("12");
        await(() -> logs("nd_unity", "isNotFirstOpen") == 1);
        // About 400 ms of idling lets any late duplicate appear before the counts are checked.
        for (int i = 0; i < 20; i++, Thread.sleep(20)) idle();
        assertEquals(1, logs("AppEventsLogger", "android_pay_history_record"));
        assertEquals(1, logs("AppEventsLogger", "android_first_open"));
    }

    @Test
    public void ownedItemsAreConsumedOnPurchasesUpdated() throws Exception {
        main.mHelper = new PaidHelper(main);
        // Starts a purchase whose result is ignored; the PURCHASES_UPDATED broadcast then makes
        // the helper consume the owned item.
        main.mHelper.launchPurchaseFlow(main, "diamonds_60", 1, (result, purchase) -> { }, "");
        idle();
        app.sendBroadcast(new Intent("com.android.vending.billing.PURCHASES_UPDATED"));
        idle();
        assertEquals(1, logs("googlepay", "Consumption successful"));
    }

    @Test
    public void facebook() {
        main.PlatFormFacebookConnect();
        main.PlatFormFbInvite();
        main.PlatFormFbShare("");
        main.PlatformShareND("/no/such.png");
        idle();
        // The user id saved by the connect call is what Unity receives through NDSDK.fbid.
        String fbid = app.getSharedPreferences("facebook_stand_in", 0).getString("user_id", null);
        assertEquals("[NDSDK.fbid(" + fbid + ")]", UnityPlayer.messages.toString());
        assertEquals(1, logs("GameRequestDialog", "sent"));
        // Both the empty share and the share of a missing image log success.
        assertEquals(2, logs("unity", "facebook share success"));
        main.PlatFormFbLike();
        assertEquals(app.getString(R.string.facebook_home_url), nextScreen().getDataString());
        main.PlatformOpenURLND("https://example.com/news");
        Intent view = nextScreen();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://example.com/news", view.getDataString());
        FacebookManager fm = FacebookManager.getInstance();
        CallbackManager callbacks = fm.callbackManager;
        fm.invite("Neo", "Come");
        // invite keeps the existing callback manager rather than creating a new one.
        assertSame(callbacks, fm.callbackManager);
        fm.setActivity(main);
        fm.ShareUrl("t", "https://example.com/i.png", "https://example.com");
        // From here on, the shadow application checks that each started intent resolves to an
        // activity.
        shadowOf(app).checkActivities(true);
        main.PlatFormFbLike();
        idle();
        assertEquals(3, logs("unity", "facebook share success"));
    }

    @Test
    public void playGames() {
        main.PlatFormGoogleGameOpenAchievements();
        idle();
        // The bare leaderboardID is prefixed with leaderboard_ before the score is submitted.
        main.PlatFormGoogleGameUpdateLeaderboardScore("{\"leaderboardID\":\"headshot\",\"score\":12}");
        main.PlatFormGoogleGameUpdateLeaderboardScore("{\"leaderboardID\":\"killdeath\",\"score\":3.5}");
        // A missing score logs an error instead of submitting anything.
        main.PlatFormGoogleGameUpdateLeaderboardScore("{\"leaderboardID\":\"killdeath\"}");
        // The assertions expect 10001 and 10063 mapped to achievement ids and 20000 passed on as
        // it is.
        main.PlatFormGoogleGameUnlockAchievements("10001");
        main.PlatFormGoogleGameUnlockAchievements("10063");
        main.PlatFormGoogleGameUnlockAchievements("20000");
        idle();
        assertEquals(1, logs("Games", "scores 12 on leaderboard_headshot"));
        // The fractional score 3.5 is submitted as 3.
        assertEquals(1, logs("Games", "scores 3 on leaderboard_killdeath"));
        assertEquals(1, logs("nd_unity", "分数 error"));
        assertEquals(1, logs("Games", "unlocks ach__1"));
        assertEquals(1, logs("Games", "unlocks ach___3"));
        assertEquals(1, logs("Games", "unlocks 20000"));
        // Discards the screen opened by the first achievements call.
        nextScreen();
        main.PlatFormGoogleGameOpenAchievements();
        assertEquals("com.google.android.gms.games.VIEW_ACHIEVEMENTS", nextScreen().getAction());
        main.PlatFormGoogleGameOpenLeaderboard("leaderboard_headshot");
        assertEquals("leaderboard_headshot", nextScreen().getStringExtra("com.google.android.gms.games.LEADERBOARD_ID"));
        main.PlatformOpenGCaptureOverlay();
        assertEquals("com.google.android.gms.games.SHOW_CAPTURE_OVERLAY", nextScreen().getAction());
        // A fresh manager, created, attached and logged in again, still opens the achievements
        // screen.
        GoogleGameManager.googleGameManager = null;
        GoogleGameManager.getInstance().onCreate(main);
        GoogleGameManager.getInstance().login(main);
        idle();
        GoogleGameManager.getInstance().onOpenAchi();
        assertEquals("com.google.android.gms.games.VIEW_ACHIEVEMENTS", nextScreen().getAction());
    }

    @Test
    public void withoutGoogleServicesEachSaysNotSupported() {
        CommonAPP.isSupportGoogleServer = false;
        // Each of the three Play Games calls and pay() shows one not-supported toast, four in all.
        main.PlatFormGoogleGameOpenAchievements();
        main.PlatFormGoogleGameOpenLeaderboard("");
        main.PlatformOpenGCaptureOverlay();
        pay();
        assertEquals(4, ShadowToast.shownToastCount());
        assertEquals(app.getString(R.string.not_supprot_google_server), ShadowToast.getTextOfLatestToast());
        // No screen opens and billing never starts.
        assertNull(nextScreen());
        assertEquals(0, logs("googlepay", "Purchase finished"));
    }

    @Test
    public void exitRateAndLiveStream() {
        main.PlatformExitGameND();
        assertEquals("[NDSDK.toExit()]", UnityPlayer.messages.toString());
        main.PlatFormRate();
        assertEquals("market://details?id=" + main.getPackageName(), nextScreen().getDataString());
        role("42");
        main.PlatformOpenZhiboND("");
        // One second of looper time runs before the application's started activities are read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Intent live = shadowOf(app).getNextStartedActivity();
        assertEquals(ZhiboHomeActivity.class.getName(), live.getComponent().getClassName());
        assertEquals(42, live.getIntExtra("intent_play_id", 0));
        assertEquals(7, live.getIntExtra("intent_server_id", 0));
    }
}
