/*
 * Robolectric tests covering the live-stream module's reply parsing, callback dispatch, request
 * signing, reflective JSON building, danmaku polling, unit formatting and adapter image loading.
 * Net and Task are small subclasses that let onPostExecute run on a fixed reply and payload
 * without any HTTP. Two tests start a local GameServer at the API_HEAD resource and point ZhiboSDK
 * at it, so their HTTP calls go there. ZhiboSDK.init sets global state, so each test that needs
 * the SDK sets it afresh rather than relying on an earlier test.
 */
package com.mobile.fps.cmstrike.zhibo.net.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testutil.Await.await;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.mobile.fps.cmstrike.zhibo.R;
import com.mobile.fps.cmstrike.zhibo.ZhiboSDK;
import com.mobile.fps.cmstrike.zhibo.adapter.GiftListAdapter;
import com.mobile.fps.cmstrike.zhibo.adapter.GridViewAdapter;
import com.mobile.fps.cmstrike.zhibo.model.builds.GetPageBuild;
import com.mobile.fps.cmstrike.zhibo.model.builds.SubmitDanmukuBuild;
import com.mobile.fps.cmstrike.zhibo.model.response.Danmuku;
import com.mobile.fps.cmstrike.zhibo.model.response.DisplayGift;
import com.mobile.fps.cmstrike.zhibo.model.response.Gift;
import com.mobile.fps.cmstrike.zhibo.model.response.PageItem;
import com.mobile.fps.cmstrike.zhibo.net.JsonBuild;
import com.mobile.fps.cmstrike.zhibo.net.http.BaseNetwork;
import com.mobile.fps.cmstrike.zhibo.net.http.HttpUtils;
import com.mobile.fps.cmstrike.zhibo.net.parser.GeneralParser;
import com.mobile.fps.cmstrike.zhibo.utils.TimerTask;
import com.mobile.fps.cmstrike.zhibo.utils.UnitUtil;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import nd.server.GameServer;

@RunWith(RobolectricTestRunner.class)
public class ZhiboRulesTest {
    /**
     * Application context from Robolectric, used by the parser and UnitUtil tests.
     */
    final Context app = RuntimeEnvironment.getApplication();

    @Test
    public void parserDropsTextBeforeResultAndReadsCodeAndMessage() {
        // The reply has text before the first brace; p.data must keep only the JSON object from
        // that brace onward, and result and msg are read from it.
        GeneralParser p = new GeneralParser(app, "Notice: x{\"result\":6,\"msg\":\"Balance too low\"}", false);
        assertEquals("{\"result\":6,\"msg\":\"Balance too low\"}", p.data);
        assertEquals(6, p.getSuccess());
        assertEquals("Balance too low", p.getMessage());
        // Result 0 with no msg still parses; 0 is the code the dispatch test treats as success.
        assertEquals(0, new GeneralParser(app, "{\"result\":0}", false).getSuccess());
    }

    /**
     * A BaseNetwork whose reply is fixed when it is built and parsed by GeneralParser with a null
     * context, so no context or request is involved.
     */
    static class Net extends BaseNetwork {
        Object data;

        Net(String reply, Object data) {
            super(null);
            parser = new GeneralParser(null, reply, false);
            this.data = data;
        }

        @Override
        public Object getData() {
            // Throwing on a null payload produces the third dispatch case: result 0 whose data
            // cannot be read.
            if (data == null) throw new IllegalStateException();
            return data;
        }
    }

    /**
     * Records each callback as a string so the order and the text of the outcomes can be compared
     * in one assertion.
     */
    static class Task extends BaseAsyncTask {
        final List<String> calls = new ArrayList<>();

        Task() {
            super(null);
        }

        @Override
        public void onSuccess(Object result) {
            calls.add("ok " + result);
        }

        @Override
        public void onFailed(String msg) {
            calls.add("fail " + msg);
        }
    }

    @Test
    public void taskDispatchesSuccessFailureAndMissingReply() {
        Task t = new Task();
        // Trace: result 0 with "room" gives "ok room"; result 3 reports its msg; result 0 whose
        // getData throws gives "fail " with an empty message; a null network gives the fixed
        // connection-failed text.
        t.onPostExecute(new Net("{\"result\":0}", "room"));
        t.onPostExecute(new Net("{\"result\":3,\"msg\":\"Already followed\"}", "x"));
        t.onPostExecute(new Net("{\"result\":0}", null));
        t.onPostExecute(null);
        assertEquals(Arrays.asList("ok room", "fail Already followed", "fail ",
                "fail Connection failed, please reload the page."), t.calls);
    }

    /**
     * BigInteger drops leading zero digits, so %032x pads the hex back to the full 32 characters
     * of an MD5 digest.
     */
    static String md5(String s) throws Exception {
        return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"))));
    }

    @Test
    public void requestsAreSignedWithKeyAndIds() throws Exception {
        // The signature is MD5 over the ids, then the timestamp, then the key. For
        // GetPageBuild(12) that is "12" + timestamp + "K1". For the danmaku build only the first
        // two arguments are signed: "12" + "1001" + timestamp + "K1". The timestamp is read back
        // from the JSON so the test does not depend on the clock.
        ZhiboSDK.init("K1", "http://127.0.0.1/");
        JSONObject page = new JSONObject(new GetPageBuild(12).toJson());
        assertEquals(md5("12" + page.getString("timestamp") + "K1"), page.getString("sign"));
        JSONObject d = new JSONObject(new SubmitDanmukuBuild(12, 1001, 3, "Tom", "hi").toJson());
        assertEquals(md5("121001" + d.getString("timestamp") + "K1"), d.getString("sign"));
        assertEquals(md5("abc"), HttpUtils.MD5("abc"));
    }

    /**
     * Covers each field kind JsonBuild must write: string, null, int, a long beyond int range (1L
     * << 40 is 1099511627776), double, a list of objects and a nested object.
     */
    public static class Model {
        public String name = "n";
        public String none;
        public int num = 5;
        public long big = 1L << 40;
        public double rate = 0.5;
        public List<Inner> items = Arrays.asList(new Inner());
        public Inner inner = new Inner();
    }

    public static class Inner {
        public int id = 7;
    }

    @Test
    public void jsonBuildWritesPublicFieldsAndReadsWithGson() throws Exception {
        JSONObject json = new JSONObject(new JsonBuild().setModel(new Model()).toJson());
        assertEquals("n", json.getString("name"));
        // A null field is left out instead of being written as JSON null.
        assertFalse(json.has("none"));
        assertEquals(5, json.getInt("num"));
        assertEquals(1L << 40, json.getLong("big"));
        assertEquals(0.5, json.getDouble("rate"), 0);
        assertEquals(7, json.getJSONArray("items").getJSONObject(0).getInt("id"));
        assertEquals(7, json.getJSONObject("inner").getInt("id"));
        // With no model set, getJsonObject is null and getData on a null string is null; a real
        // string is read through Gson into the requested class.
        assertNull(new JsonBuild().getJsonObject());
        assertNull(new JsonBuild().getData(Inner.class, null));
        assertEquals(9, ((Inner) new JsonBuild().getData(Inner.class, "{\"id\":9}")).id);
    }

    @Test
    public void timerPollsEveryTwoSecondsUntilCleared() throws Exception {
        // The same resource serves as the local server's address and the SDK base URL, so both
        // calls reach that server.
        String head = app.getString(R.string.API_HEAD);
        GameServer.start(head);
        ZhiboSDK.init("K", head);
        // Posts one danmaku synchronously before the timer starts, so a poll has something to
        // return.
        HttpUtils.http(BaseNetwork.BaseAPI + "sendDanmaku.php", new SubmitDanmukuBuild(8001, 1004, 1, "Eve", "polled").toJson());
        final List<String> got = new ArrayList<>();
        TimerTask timer = new TimerTask(Robolectric.buildActivity(Activity.class).setup().get(), new TimerTask.Notify() {
            @Override
            public void getDanmuku(List<Danmuku> list) {
                for (Danmuku d : list) got.add(d.danmakutext);
            }

            @Override
            public void getGift(List<Gift> list) {
            }
        });
        // A first argument of 0 must make buildModel throw; assertTrue(false) fails the test if it
        // does not.
        try {
            timer.setAnchor(0, 1004).buildModel();
            assertTrue(false);
        } catch (Exception expected) {
        }
        timer.setAnchor(8002, 1004).startTimer();
        // Waits at most 400 × 25 ms, about 10 s of real time. It idles the main looper on each
        // pass so results posted to the main thread get delivered, and it stops at the first item.
        for (int i = 0; i < 400 && got.isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        assertEquals("polled", got.get(0));
        // After stopTimer and clearTimer both the listener and the timer fields must be null.
        timer.stopTimer();
        timer.clearTimer();
        assertNull(timer.notify);
        assertNull(timer.timer);
    }

    @Test
    public void unitsShortenCountsAndScaleTimes() {
        // Counts below 1000 are shown as is. Larger ones are cut, not rounded: 1500 gives "1K" and
        // 2500000 gives "2M". getTime multiplies the seconds by the third argument: 7200 × 3 =
        // 21600 s gives "(6h)", 172800 × 2 = 345600 s gives "(4d)", 86400 × 1 gives "(1d)".
        assertEquals("999", UnitUtil.get(app, 999));
        assertEquals("1K", UnitUtil.get(app, 1500));
        assertEquals("2M", UnitUtil.get(app, 2500000));
        assertEquals("(6h)", UnitUtil.getTime(app, 7200, 3));
        assertEquals("(4d)", UnitUtil.getTime(app, 86400 * 2, 2));
        assertEquals("(1d)", UnitUtil.getTime(app, 86400, 1));
    }

    @Test
    public void recycledRowsShowTheirOwnImage() throws Exception {
        String head = app.getString(R.string.API_HEAD);
        GameServer.start(head);
        ZhiboSDK.init(app);
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        List<DisplayGift> gifts = new ArrayList<>();
        List<PageItem.PageApp> rooms = new ArrayList<>();
        // Two different image URLs on the local server; each gift icon and room thumbnail share a
        // URL.
        for (String color : new String[] {"a1b2c3", "c3b2a1"}) {
            DisplayGift g = new DisplayGift();
            g.icon = head + "zhiboimage.php?color=" + color;
            gifts.add(g);
            PageItem.PageApp r = new PageItem.PageApp();
            r.thumbnail = g.icon;
            rooms.add(r);
        }
        // For each adapter a row is built for item 0 and its image is awaited. The same row view
        // is then reused for item 1, and the bitmap must change, so a recycled row ends up showing
        // the new item's image and not the old one.
        for (BaseAdapter adapter : new BaseAdapter[] {new GiftListAdapter(a, gifts, null), new GridViewAdapter(a, rooms)}) {
            View row = adapter.getView(0, null, null);
            ImageView thumb = row.findViewById(R.id.iv_thumb);
            await(() -> thumb.getDrawable() != null);
            Bitmap first = ((BitmapDrawable) thumb.getDrawable()).getBitmap();
            adapter.getView(1, row, null);
            await(() -> ((BitmapDrawable) thumb.getDrawable()).getBitmap() != first);
        }
    }
}
