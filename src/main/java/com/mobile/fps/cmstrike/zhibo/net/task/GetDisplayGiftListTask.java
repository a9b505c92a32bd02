/*
 * Fetches the gift list and stores it in Data for the rest of the app. The request JSON comes from
 * GetDisplayGiftListBuild; any exception gives null, which BaseAsyncTask treats as a failure.
 */
package com.mobile.fps.cmstrike.zhibo.net.task;

import android.content.Context;

import com.mobile.fps.cmstrike.zhibo.model.builds.GetDisplayGiftListBuild;
import com.mobile.fps.cmstrike.zhibo.model.response.DisplayGiftList;
import com.mobile.fps.cmstrike.zhibo.net.http.GetDisplayGiftListNet;
import com.mobile.fps.cmstrike.zhibo.utils.Data;

public class GetDisplayGiftListTask extends BaseAsyncTask {

    public GetDisplayGiftListTask(Context context) {
        super(context);
    }

    @Override
    public void onSuccess(Object result) {

        if (result != null && result instanceof DisplayGiftList) {
            DisplayGiftList giftList = (DisplayGiftList) result;
            Data.setGiftlist(giftList.data);
        }
    }

    @Override
    public void onFailed(String msg) {
        // Data.setGiftlist(null) clears the stored list; the following addAll throws, is caught
        // inside Data, and the list stays empty.
        Data.setGiftlist(null);
    }

    @Override
    protected Object doInBackground(Object... params) {
        super.doInBackground(params);
        GetDisplayGiftListBuild build = new GetDisplayGiftListBuild();
        try {
            return new GetDisplayGiftListNet(context, build.toJson());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

}
