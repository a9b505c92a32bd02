/*
 * Sends a follow or unfollow request for an anchor within a play and reports the outcome through
 * OnBack with type FOUCE. On success the General reply's accentionnumber is passed back; on
 * failure the message goes both to the callback and to a toast.
 */
package com.mobile.fps.cmstrike.zhibo.net.task;

import android.content.Context;

import com.mobile.fps.cmstrike.zhibo.model.builds.SubmitFouceBuild;
import com.mobile.fps.cmstrike.zhibo.model.response.General;
import com.mobile.fps.cmstrike.zhibo.net.http.SubmitFouceNet;
import com.mobile.fps.cmstrike.zhibo.utils.ToastUtil;

public class SubmitFouceTask extends BaseAsyncTask {

    public boolean isFouce;// true喜欢,false不喜欢

    public OnBack onback;


    public int pid;//播放ID

    /**
     * anchorUid is stored in the inherited field. isFouce says whether to follow.
     */
    public SubmitFouceTask(Context context, int pid, int anchorUid, boolean isFouce, OnBack back) {
        super(context);
        this.anchorUid = anchorUid;
        this.pid = pid;
        this.onback = back;
        this.isFouce = isFouce;
    }


    @Override
    public void onSuccess(Object result) {
        // Only a General result is reported; any other data object is ignored without calling
        // back.
        if (result != null && result instanceof General) {
            General data = (General) result;
            if (onback != null) {
                onback.onSuccess(OnBack.Type.FOUCE, data.accentionnumber);
            }
        }
    }

    @Override
    public void onFailed(String msg) {
        // The callback is optional, but the toast below is shown whether or not one was given.
        if (onback != null) {
            onback.onFail(OnBack.Type.FOUCE, msg);
        }
        ToastUtil.showToast(context, "" + msg);
    }


    @Override
    protected Object doInBackground(Object... params) {
        super.doInBackground(params);

        SubmitFouceBuild build = new SubmitFouceBuild(pid, anchorUid, isFouce);
        try {
            return new SubmitFouceNet(context, build.toJson());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

}
