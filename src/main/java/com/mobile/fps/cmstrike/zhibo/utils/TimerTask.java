/*
 * Polls a server every 2 seconds for the danmaku and gift lists of one player and anchor pair, and
 * passes each non-empty list to a Notify listener. setAnchor stores the ids and startTimer
 * schedules GetListsTask on a java.util.Timer. Each tick posts to the Handler, which starts a
 * GetListTask from the Handler's thread with a request from buildModel. That request is one reused
 * object whose timestamp is refreshed on every tick. stopTimer ends polling, and clearTimer also
 * drops the listener.
 */
package com.mobile.fps.cmstrike.zhibo.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;

import com.mobile.fps.cmstrike.zhibo.Config;
import com.mobile.fps.cmstrike.zhibo.model.builds.GetDanmukuGiftBuild;
import com.mobile.fps.cmstrike.zhibo.model.response.Danmuku;
import com.mobile.fps.cmstrike.zhibo.model.response.DanmukuGiftList;
import com.mobile.fps.cmstrike.zhibo.model.response.Gift;
import com.mobile.fps.cmstrike.zhibo.net.http.GetDanmukuGiftNet;
import com.mobile.fps.cmstrike.zhibo.net.task.BaseAsyncTask;

import java.util.List;
import java.util.Timer;

public class TimerTask implements Config {
    public Notify notify;
    public boolean isDebug = false;
    /**
     * Bound to the Looper of the thread that constructs this object, so each request is started
     * there and not on the Timer's own thread.
     */
    public Handler handler = new Handler();
    public Timer timer = new Timer();
    public int playerId;//玩家ID
    public int anchorUid;//主播ID
    public Activity activity;
    public GetDanmukuGiftBuild build;

    public TimerTask(Activity activity, Notify n) {
        this.activity = activity;
        notify = n;
    }

    public interface Notify {
        void getDanmuku(List<Danmuku> list);

        void getGift(List<Gift> list);
    }

    public TimerTask setAnchor(int playerId, int anchorUid) {
        this.playerId = playerId;
        this.anchorUid = anchorUid;
        // buildModel runs here only to check the ids and create the request early; a zero id is
        // printed and ignored, and the chain still returns this.
        try {
            buildModel();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return this;
    }

    public void startTimer() {
        if (isDebug) return;
        // A cancelled Timer cannot be scheduled again, so a fresh one is made; cancelling first
        // keeps repeated calls from running two pollers.
        if (timer != null) timer.cancel();
        timer = new Timer();
        // First run at once (delay 0), then every 2000 ms.
        timer.schedule(new GetListsTask(), 0, 2000L);
    }

    public void stopTimer() {
        if (timer != null) timer.cancel();
        timer = null;
    }

    class GetListsTask extends java.util.TimerTask {
        @Override
        public void run() {
            handler.post(new Runnable() {
                public void run() {
                    try {
                        new GetListTask(activity, buildModel()).start();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    public GetDanmukuGiftBuild buildModel() throws Exception {
        // Zero counts as unset, so polling before setAnchor throws on every tick and sends
        // nothing.
        if (playerId == 0 || anchorUid == 0) throw new Exception(" mustbe intent playerId & " + "anchorUid");
        // The ids are copied only when the request is first built; a later setAnchor keeps the
        // existing build's ids.
        if (build == null) build = new GetDanmukuGiftBuild(playerId, anchorUid);
        build.timestamp = System.currentTimeMillis() + "";
        return build;
    }

    public class GetListTask extends BaseAsyncTask {
        public GetDanmukuGiftBuild build;

        public GetListTask(Context context, GetDanmukuGiftBuild build) {
            super(context);
            this.build = build;
        }

        @Override
        protected Object doInBackground(Object... objects) {
            super.doInBackground(objects);
            try {
                Object obj = new GetDanmukuGiftNet(context, build.toJson()).getData();
                // A null or unexpected response ends the task without calling the listener.
                if (obj == null || !(obj instanceof DanmukuGiftList)) return null;
                DanmukuGiftList lists = (DanmukuGiftList) obj;
                // Checking notify here means that after clearTimer an in-flight task delivers
                // nothing.
                if (lists.danmaku != null && !lists.danmaku.isEmpty() && notify != null) {
                    notify.getDanmuku(lists.danmaku);
                }
                if (lists.gift != null && !lists.gift.isEmpty() && notify != null) {
                    notify.getGift(lists.gift);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        public void onSuccess(Object response) {

        }

        @Override
        public void onFailed(String errMsg) {

        }
    }

    public void clearTimer() {
        stopTimer();
        notify = null;
    }
}
