/*
 * Sends a like for a play and reports the new counts through OnBack. The request is built from
 * play id, anchor, sender name and level; a General reply yields three callbacks in the order
 * GOOOD, DIAMOND, GOLD, carrying upnum, diamondnum and goldnum.
 */
package com.mobile.fps.cmstrike.zhibo.net.task;

import android.content.Context;

import com.mobile.fps.cmstrike.zhibo.model.builds.SubmitGoodBuild;
import com.mobile.fps.cmstrike.zhibo.model.response.General;
import com.mobile.fps.cmstrike.zhibo.net.http.SubmitGoodNet;
import com.mobile.fps.cmstrike.zhibo.utils.ToastUtil;

public class SubmitGoodTask extends BaseAsyncTask {

    /**
     * Declares its own anchorUid, which hides the inherited field; the constructor and the request
     * use this one, so BaseAsyncTask.anchorUid stays 0.
     */
    public int anchorUid;
    public OnBack onback;
    public String playName;
    public int pid;
    public int level;

    public SubmitGoodTask(Context context, int pid, int level, int uid, String playName, OnBack back) {
        super(context);
        this.anchorUid = uid;
        this.pid = pid;
        this.onback = back;
        this.playName = playName;
        this.level = level;
    }


    @Override
    public void onSuccess(Object result) {
        if (result != null && result instanceof General) {
            General data = (General) result;
            if (onback != null) {
                onback.onSuccess(OnBack.Type.GOOOD, data.upnum);
                onback.onSuccess(OnBack.Type.DIAMOND, data.diamondnum);
                onback.onSuccess(OnBack.Type.GOLD, data.goldnum);
            }
        }
    }


    @Override
    public void onFailed(String msg) {
        // Failure is reported for GOOOD and DIAMOND only, then the message is shown as a toast
        // even when no callback was given.
        if (onback != null) {
            onback.onFail(OnBack.Type.GOOOD, msg);
            onback.onFail(OnBack.Type.DIAMOND, msg);

        }
        ToastUtil.showToast(context, "" + msg);
    }


    @Override
    protected Object doInBackground(Object... params) {
        super.doInBackground(params);

        SubmitGoodBuild build = new SubmitGoodBuild(pid, anchorUid, playName, level);
        try {
            return new SubmitGoodNet(context, build.toJson());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

}
