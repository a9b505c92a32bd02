/*
 * Drives the live-stream screens (ZhiboHomeActivity, ZhiBoActivity and ZhiboLiveActivity) against
 * the GameServer, with ZhiboSDK pointed at its cmbox/zhibo routes. Rooms open through open() and
 * openRoom(), which put the player into Data's static fields and pass the anchor as
 * intent_anchor_uid. await then waits for server replies to reach the views. post() acts as
 * another player by sending the same request builds the app sends, and shown() reads the comments
 * held by the DanmakuView. Every controller made by open() is shut down in tearDown, so room
 * polling does not run on into later tests.
 */
package com.mobile.fps.cmstrike.zhibo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testutil.Await.await;

import android.app.Application;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Looper;
import android.provider.Settings;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.SeekBar;
import android.widget.TextView;

import com.mobile.fps.cmstrike.zhibo.fragment.GameFragment;
import com.mobile.fps.cmstrike.zhibo.holder.MediaControllHolder;
import com.mobile.fps.cmstrike.zhibo.holder.PanelDanmukuSet;
import com.mobile.fps.cmstrike.zhibo.model.builds.BaseRequest;
import com.mobile.fps.cmstrike.zhibo.model.builds.GetDanmukuGiftBuild;
import com.mobile.fps.cmstrike.zhibo.model.builds.SubmitDanmukuBuild;
import com.mobile.fps.cmstrike.zhibo.model.builds.SubmitGiftBuild;
import com.mobile.fps.cmstrike.zhibo.model.response.Danmuku;
import com.mobile.fps.cmstrike.zhibo.model.response.Gift;
import com.mobile.fps.cmstrike.zhibo.holder.PanelSingleGift;
import com.mobile.fps.cmstrike.zhibo.net.http.BaseNetwork;
import com.mobile.fps.cmstrike.zhibo.net.http.HttpUtils;
import com.mobile.fps.cmstrike.zhibo.utils.Data;
import com.mobile.fps.cmstrike.zhibo.utils.SharedPreUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import nd.master.flame.danmaku.danmaku.model.BaseDanmaku;
import nd.master.flame.danmaku.ui.widget.DanmakuView;
import nd.server.GameServer;

@RunWith(RobolectricTestRunner.class)
public class ZhiboScreensTest {
    Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        String head = app.getString(R.string.API_HEAD);
        GameServer.start(head);
        // The SDK's address is the API head with account replaced by cmbox/zhibo.
        ZhiboSDK.init("KEY", head.replace("account", "cmbox/zhibo"));
    }

    /**
     * Holds only controllers made by open(). Tests that build a controller themselves must also
     * shut it down themselves.
     */
    final List<ActivityController<?>> opened = new ArrayList<>();

    /** Ends the rooms' polling timers so that they do not reach later tests. */
    @org.junit.After
    public void tearDown() {
        for (ActivityController<?> c : opened) c.pause().stop().destroy();
        // Runs the work that the shutdown posts before the next test begins.
        shadowOf(Looper.getMainLooper()).idle();
    }

    <T extends android.app.Activity> T open(Class<T> type, int anchor) {
        // The anchor travels as intent_anchor_uid, and setup() brings the room all the way to
        // resumed.
        ActivityController<T> c = Robolectric.buildActivity(type,
                new Intent(app, type).putExtra("intent_anchor_uid", anchor)).setup();
        opened.add(c);
        return c.get();
    }


    static String text(Object root, int id) {
        // Accepts either a View or an Activity as the root to search.
        View v = root instanceof View ? ((View) root).findViewById(id) : ((android.app.Activity) root).findViewById(id);
        return ((TextView) v).getText().toString();
    }

    /** Another player's comment or gift, posted the way the app posts its own. */
    static void post(String route, BaseRequest build) throws Exception {
        // The route is added to BaseNetwork.BaseAPI, and the post must return result 0 or the test
        // fails here.
        assertTrue(HttpUtils.http(BaseNetwork.BaseAPI + route, build.toJson()).contains("\"result\":0"));
    }

    List<String> shown(ZhiBoActivity a) {
        List<String> texts = new ArrayList<>();
        for (BaseDanmaku d : ((DanmakuView) a.findViewById(R.id.sv_danmaku)).getDanmakus()) texts.add(String.valueOf(d.text));
        return texts;
    }

    ZhiBoActivity openRoom(int player, int anchor) throws Exception {
        // The room reads the player from these static fields. The name P<id> is what gift notices
        // show later, for example P7201 gave.
        Data.play_id = player;
        Data.play_name = "P" + player;
        Data.play_level = 2;
        ZhiBoActivity a = open(ZhiBoActivity.class, anchor);
        // The room title shows Anchor <id>:Room <id> once its details have arrived.
        await(() -> text(a, R.id.tv_title).equals("Anchor " + anchor + ":Room " + anchor));
        return a;
    }

    /** Loads the gift catalogue that the gift panel lists. */
    void loadGifts() throws Exception {
        new com.mobile.fps.cmstrike.zhibo.net.task.GetDisplayGiftListTask(app).start();
        // The catalogue holds four gifts, and Data keeps it for the gift panel.
        await(() -> Data.getGiftList().size() == 4);
    }

    /** Opens the room's gift panel and waits for the player's balance in it. */
    static View giftPanel(ZhiBoActivity a) throws Exception {
        a.findViewById(R.id.iv_gift).performClick();
        View panel = a.findViewById(R.id.panel_gift);
        // The starting balance shows as 1K. It falls to 999 after one rose and to 800 after two
        // aircraft.
        await(() -> text(panel, R.id.tv_coin).equals("1K"));
        return panel;
    }

    @Test
    public void startOpensHomeWithTabsGiftsAndRooms() throws Exception {
        // The player id arrives as a string and is stored as the int 7001.
        ZhiboSDK.start(app, "7001", "Tom", "5", "9", 500);
        // Half a second of main-looper time lets start() open the home screen.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(500));
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(ZhiboHomeActivity.class.getName(), intent.getComponent().getClassName());
        assertTrue(ImageLoader.getInstance().isInited());
        // The home screen is built by hand from the intent that start() produced.
        ActivityController<ZhiboHomeActivity> hc = Robolectric.buildActivity(ZhiboHomeActivity.class, intent).setup();
        ZhiboHomeActivity home = hc.get();
        assertEquals(7001, Data.play_id);
        await(() -> ((RadioButton) home.findViewById(R.id.rb_arms)).getText().toString().equals("Arms"));
        assertEquals("Live", text(home, R.id.rb_zhibo));
        // The home screen has three tab pages.
        assertEquals(3, ((ViewPager) home.findViewById(R.id.vp_tab)).getAdapter().getCount());
        // One second of looper time lets the timed load fetch the gift catalogue.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        await(() -> Data.getGiftList().size() == 4);

        GridView grid = (GridView) home.findViewById(R.id.gv_zhibo);
        // The room grid lists four rooms, and the first thumbnail loads.
        assertEquals(4, grid.getAdapter().getCount());
        ImageView thumb = grid.getAdapter().getView(0, null, grid).findViewById(R.id.iv_thumb);
        await(() -> thumb.getDrawable() != null);

        // leaving the arms page for the game page brings the arms page back to its address
        WebView arms = home.findViewById(R.id.web_arms);
        String armsUrl = shadowOf(arms).getLastLoadedUrl();
        assertTrue(armsUrl.endsWith("tab=Arms"));
        arms.loadUrl("http://127.0.0.1/elsewhere");
        ((RadioButton) home.findViewById(R.id.rb_game)).setChecked(true);
        assertEquals(armsUrl, shadowOf(arms).getLastLoadedUrl());
        // The item at position 1 opens the room of anchor 1002.
        grid.performItemClick(null, 1, 1);
        Intent room = shadowOf(app).getNextStartedActivity();
        assertEquals(ZhiBoActivity.class.getName(), room.getComponent().getClassName());
        assertEquals(1002, room.getIntExtra("intent_anchor_uid", 0));
        // the game opens a second home screen while this one is stopped: it gets its own game page
        hc.pause().saveInstanceState(new Bundle()).stop();
        ActivityController<ZhiboHomeActivity> hc2 = Robolectric.buildActivity(ZhiboHomeActivity.class, intent).setup();
        await(() -> ((ViewPager) hc2.get().findViewById(R.id.vp_tab)).getAdapter() != null);
        // GameFragment.instances is static and now points at the second home's fragment.
        assertSame(hc2.get(), GameFragment.instances.getActivity());
        hc2.pause().stop().destroy();
        home.findViewById(R.id.iv_close).performClick();
        assertTrue(home.isFinishing());
        // closed without the exit broadcast, it leaves no receiver behind
        hc.destroy();
        // No receiver for ND_APP_EXIT stays registered after destroy.
        assertTrue(shadowOf(app).getRegisteredReceivers().stream().noneMatch(r -> r.intentFilter.hasAction("ND_APP_EXIT")));
    }

    @Test
    public void roomPlaysAndHandlesCommentsLikesAndFollow() throws Exception {
        ZhiboSDK.init(app);
        ZhiBoActivity a = openRoom(7101, 1002);
        // The video path names the anchor that was passed in.
        assertTrue(shadowOf(a.<android.widget.VideoView>findViewById(R.id.videoview)).getVideoPath().endsWith("anchorUid=1002"));

        EditText input = a.findViewById(R.id.edt_input);
        input.setText("hello");
        // Calls the send action directly. The input is cleared and the player's own comment shows
        // at once, without waiting for the server.
        a.controllHolder.onEditorAction(input, EditorInfo.IME_ACTION_SEND, null);
        assertEquals("", input.getText().toString());
        assertEquals(Arrays.asList("hello"), shown(a));
        // Anchor 1002 gets a comment from player 7102.
        post("sendDanmaku.php", new SubmitDanmukuBuild(7102, 1002, 1, "Ann", "hi all"));
        // the server sends back only the other player's comment: each is shown once
        await(() -> shown(a).size() == 2);
        assertTrue(shown(a).containsAll(Arrays.asList("hello", "hi all")));

        // A like raises tv_goods to 1.
        a.findViewById(R.id.tv_goods).performClick();
        await(() -> text(a, R.id.tv_goods).equals("1"));
        a.controllHolder.cb_fouce.setChecked(true);
        // The box is clickable again only after the server replies, which shows the request has
        // finished.
        await(() -> text(a, R.id.tv_fouce).equals("1") && a.controllHolder.cb_fouce.isClickable());
        // the server refuses a second follow: the box goes back and no unfollow is sent
        refusedFollow(a.controllHolder, a, true);
        assertEquals("Already followed", ShadowToast.getTextOfLatestToast());
        assertEquals("1", text(a, R.id.tv_fouce));
    }

    @Test
    public void giftPanelChecksBalanceSendsAndShowsGift() throws Exception {
        ZhiboSDK.init(app);
        loadGifts();
        ZhiBoActivity a = openRoom(7201, 1001);
        View panel = giftPanel(a);
        assertTrue(a.panel_gift.isOpen());
        GridView grid = panel.findViewById(R.id.gv_gift);
        // Position 2 is Aircraft. One press on iv_num_add raises the count from 1 to 2.
        grid.getAdapter().getView(2, null, grid).performClick();
        assertEquals("Aircraft", text(panel, R.id.tv_name));
        panel.findViewById(R.id.iv_num_add).performClick();
        assertEquals("2", text(panel, R.id.tv_num));
        assertEquals("Aircraft skin(6d)", text(panel, R.id.tv_gift_name));
        panel.findViewById(R.id.btn_send).performClick();
        // Two aircraft take the balance from 1K to 800. The gift panel closes and the single-gift
        // panel opens.
        await(() -> text(panel, R.id.tv_coin).equals("800"));
        assertFalse(a.panel_gift.isOpen());
        View single = a.findViewById(R.id.panel_single_gift);
        await(() -> a.panel_single_gift.isOpen());
        assertEquals("P7201 gave ", text(single, R.id.tv_name));
        // The notice shows the sender and the count, X2, and iv_effect plays an animation.
        assertTrue(text(single, R.id.tv_num).startsWith("X2"));
        assertTrue(((ImageView) a.findViewById(R.id.iv_effect)).getDrawable() instanceof AnimationDrawable);

        // 20 rockets cost 4000 diamonds, more than the balance
        grid.getAdapter().getView(3, null, grid).performClick();
        ((SeekBar) panel.findViewById(R.id.sb_num)).setProgress(19);
        panel.findViewById(R.id.btn_send).performClick();
        assertEquals(app.getString(R.string.no_coin), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void roomListSwitchesRoomAndRankingListsAnchors() throws Exception {
        ZhiboSDK.init(app);
        // the room opens before the gift catalogue has come
        Data.setGiftlist(new ArrayList<>());
        // With an empty catalogue, the room must still open and take the gifts once they arrive.
        ZhiBoActivity a = openRoom(7301, 1003);
        loadGifts();
        a.findViewById(R.id.tv_room_list).performClick();
        LinearLayout tabs = a.findViewById(R.id.rg_tab_room);
        await(() -> tabs.getChildCount() == 2);
        assertEquals("All", ((TextView) tabs.getChildAt(0)).getText().toString());
        ListView rooms = a.findViewById(R.id.lv_room);
        // The All tab lists four rooms and the second tab lists none.
        assertEquals(4, rooms.getAdapter().getCount());
        tabs.getChildAt(1).performClick();
        assertEquals(0, rooms.getAdapter().getCount());
        tabs.getChildAt(0).performClick();
        // Position 3 switches to anchor 1004, closes the room list, and moves polling to that
        // anchor.
        rooms.performItemClick(null, 3, 3);
        assertFalse(a.panel_room_list.isOpen());
        await(() -> text(a, R.id.tv_title).equals("Anchor 1004:Room 1004"));
        assertEquals(1004, a.timerTask.anchorUid);
        // a gift sent now goes to the anchor on screen, as another viewer of the room sees
        View panel = giftPanel(a);
        GridView gifts = panel.findViewById(R.id.gv_gift);
        gifts.getAdapter().getView(0, null, gifts).performClick();
        panel.findViewById(R.id.btn_send).performClick();
        await(() -> !text(panel, R.id.tv_coin).equals("1K"));
        // one rose, as the count bar shows
        assertEquals("999", text(panel, R.id.tv_coin));
        // Player 7302 polls anchor 1004 and finds P7301's gift, so the gift went to the anchor on
        // screen, not the one the room was opened with.
        assertTrue(HttpUtils.http(BaseNetwork.BaseAPI + "getDanmaku.php", new GetDanmukuGiftBuild(7302, 1004).toJson()).contains("P7301"));

        a.findViewById(R.id.tv_good_list).performClick();
        assertTrue(a.panel_good_list.isOpen());
        ListView rank = a.findViewById(R.id.lv_good_list);
        await(() -> rank.getAdapter() != null && rank.getAdapter().getCount() == 4);
        // Starting at MAX_VALUE lets the first row pass, and each later row must have no more
        // likes than the row above, so the list runs from most likes down.
        int last = Integer.MAX_VALUE;
        for (int i = 0; i < 4; i++) {
            View row = rank.getAdapter().getView(i, null, rank);
            assertEquals("" + (i + 1), text(row, R.id.tv_rank));
            int likes = Integer.parseInt(text(row, R.id.tv_goods));
            assertTrue(likes <= last);
            last = likes;
        }
    }

    @Test
    public void danmakuSettingsAreSavedAndReadBack() throws Exception {
        ZhiboSDK.init(app);
        ZhiBoActivity a = openRoom(7401, 1001);
        a.findViewById(R.id.iv_danmuku_set).performClick();
        View panel = a.findViewById(R.id.panel_danmuku_set);
        // One step up in speed gives 6秒, and one step down in size gives 17.
        panel.findViewById(R.id.iv_speed_add).performClick();
        panel.findViewById(R.id.iv_size_reduce).performClick();
        ((SeekBar) panel.findViewById(R.id.sb_alpha)).setProgress(255);
        ((SeekBar) panel.findViewById(R.id.sb_light)).setProgress(51);
        assertEquals("6秒", text(panel, R.id.tv_speed));
        // Light progress 51 of 255 becomes a window brightness of 0.2, and 51 is also written into
        // the system setting.
        assertEquals(0.2f, a.getWindow().getAttributes().screenBrightness, 0.001f);
        assertEquals(51, Settings.System.getInt(app.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS));

        // A new panel reads the saved values back: alpha 255 shows as 100% and light 51 shows as
        // 20%.
        PanelDanmukuSet again = new PanelDanmukuSet(a.panel_danmuku_set, a);
        assertEquals(6, again.speed);
        assertEquals(17, again.size);
        assertEquals(255, SharedPreUtil.getIntValue(app, "danmuku_text_alpha", 0));
        assertEquals("100%", again.tv_alpha.getText().toString());
        assertEquals("20%", again.tv_light.getText().toString());
    }

    @Test
    public void pollShowsEachCommentOnceAndGiftSeenTwice() throws Exception {
        ZhiboSDK.init(app);
        ZhiBoActivity a = openRoom(7501, 1003);
        // Stops polling so that only the lists passed in by hand reach the view.
        a.timerTask.clearTimer();
        a.timerTask = null;
        a.getDanmuku(Arrays.asList(danmuku(1, "a"), danmuku(2, "b")));
        // The id 2 already shown is skipped. Of the two comments with id 3, only c2 is shown,
        // leaving three comments in all.
        a.getDanmuku(Arrays.asList(danmuku(2, "b"), danmuku(3, "c"), danmuku(3, "c2")));
        List<String> texts = shown(a);
        assertEquals(3, texts.size());
        assertTrue(texts.containsAll(Arrays.asList("a", "b", "c2")));
        // A gift id seen in only one poll queues nothing.
        a.getGift(Arrays.asList(gift(3, "first")));
        assertTrue(PanelSingleGift.arraylis_gift.isEmpty());
        // Seen again in the next poll, gift 3 is shown with the player from its first sighting.
        a.getGift(Arrays.asList(gift(3, "second"), gift(5, "x")));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("first gave ", text(a.findViewById(R.id.panel_single_gift), R.id.tv_name));
    }

    /** Sets the follow box to what the server already holds, so that it refuses. */
    static void refusedFollow(MediaControllHolder h, CompoundButton.OnCheckedChangeListener l, boolean follow) throws Exception {
        // With the listener removed, setting the opposite state sends nothing. The listener is
        // then put back before the state the server already holds is set.
        h.setOnFouceiener(null);
        h.cb_fouce.setChecked(!follow);
        h.setOnFouceiener(l);
        h.cb_fouce.setChecked(follow);
        // Waits until the box has flipped back and can be clicked again.
        await(() -> h.cb_fouce.isChecked() != follow && h.cb_fouce.isClickable());
    }

    /**
     * Only the id and the text are set. These are the fields the room reads when it removes
     * duplicates and shows comments.
     */
    static Danmuku danmuku(int id, String text) {
        Danmuku d = new Danmuku();
        d.id = id;
        d.danmakutext = text;
        return d;
    }

    /**
     * Only the gift id and the player name are set, which is all that getGift's matching and the
     * notice need.
     */
    static Gift gift(int id, String player) {
        Gift g = new Gift();
        g.giftid = id;
        g.playername = player;
        return g;
    }

    @Test
    public void liveActivityShowsRoomAndGiftsWithoutDanmaku() throws Exception {
        ZhiboSDK.init(app);
        Data.play_id = 7601;
        ZhiboLiveActivity a = open(ZhiboLiveActivity.class, 1001);
        await(() -> text(a, R.id.tv_title).equals("Anchor 1001:Room 1001"));
        // Comment input starts disabled on this screen until setDanmukuEnable(true) is called.
        assertFalse(a.findViewById(R.id.edt_input).isEnabled());
        a.controllHolder.setDanmukuEnable(true);
        assertTrue(a.findViewById(R.id.edt_input).isEnabled());
        String fans = text(a, R.id.tv_fouce);
        refusedFollow(a.controllHolder, a, false);
        // The refused unfollow leaves the fan count as it was.
        assertEquals(fans, text(a, R.id.tv_fouce));
        // Bob, player 7602, sends a gift to anchor 1001. The screen's polling shows it in the
        // single-gift panel.
        post("sendgift.php", new SubmitGiftBuild(7602, "Bob", 1, 1001, 101, 3));
        await(() -> a.panel_single_gift.isOpen());
        assertEquals("Bob gave ", text(a.findViewById(R.id.panel_single_gift), R.id.tv_name));
    }
}
