/*
 * Sends one danmaku message for the current play, taking the play id from Data.play_id and the
 * anchor, level, sender name and text from the constructor. Success needs no action; failure shows
 * the server message as a toast.
 */
package com.mobile.fps.cmstrike.zhibo.net.task;

import android.content.Context;

import com.mobile.fps.cmstrike.zhibo.model.builds.SubmitDanmukuBuild;
import com.mobile.fps.cmstrike.zhibo.net.http.SubmitDanmukuNet;
import com.mobile.fps.cmstrike.zhibo.utils.Data;
import com.mobile.fps.cmstrike.zhibo.utils.ToastUtil;

public class SubmitDanmukuTask extends BaseAsyncTask {

    public String playName;
    public String text;
    public int level;


    /**
     * uid is stored as the inherited anchorUid.
     */
    public SubmitDanmukuTask(Context context, int level, String playName, int uid, String text) {
        super(context);
        this.playName = playName;
        this.level = level;
        this.text = text;
        this.anchorUid = uid;
    }

    @Override
    public void onSuccess(Object result) {
    }

    @Override
    public void onFailed(String msg) {
        // Concatenating with an empty string turns a null message into the text null.
        ToastUtil.showToast(context, "" + msg);
    }

    @Override
    protected Object doInBackground(Object... params) {
        super.doInBackground(params);

        // Data.play_id must be set before the task starts, or 0 is sent.
        SubmitDanmukuBuild build = new SubmitDanmukuBuild(Data.play_id, anchorUid, level, playName, text);

        try {
            return new SubmitDanmukuNet(context, build.toJson());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

}
