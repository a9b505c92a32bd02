/*
 * Fills the anchor list view of a Panel from the network: refreshList starts a GetAnchorListTask
 * for the current Data.play_id, and its onSuccess hands the result's data to setAdapter on the
 * holder. The task's callbacks set lastOpenTime, which isOutTime reads in onMyResume to decide
 * whether to fetch again.
 */
package com.mobile.fps.cmstrike.zhibo.holder;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.mobile.fps.cmstrike.zhibo.R;
import com.mobile.fps.cmstrike.zhibo.adapter.AnchorListAdapter;
import com.mobile.fps.cmstrike.zhibo.model.builds.GetAnchorListBuild;
import com.mobile.fps.cmstrike.zhibo.model.response.Anchor;
import com.mobile.fps.cmstrike.zhibo.model.response.AnchorList;
import com.mobile.fps.cmstrike.zhibo.net.http.GetAnchorListNet;
import com.mobile.fps.cmstrike.zhibo.net.task.BaseAsyncTask;
import com.mobile.fps.cmstrike.zhibo.utils.Data;
import com.mobile.fps.cmstrike.zhibo.utils.ToastUtil;
import com.mobile.fps.cmstrike.zhibo.widget.Panel;

import java.util.List;

public class PanelAnchorList extends BaseHolder {
    public LinearLayout layout_head;
    public ListView lv_good;
    public AnchorListAdapter adapter;

    public PanelAnchorList(Panel panel, Context context) {
        super(context);
        // With a null panel lv_good stays null and no request is made.
        if (panel != null) {
            lv_good = (ListView) panel.findViewById(R.id.lv_good_list);
            refreshList();
        }

    }

    public void setAdapter(List<Anchor> list) {
        // The adapter is created and attached once; later lists go through updata on the same
        // adapter.
        if (adapter == null) {
            adapter = new AnchorListAdapter(context, list);
            lv_good.setAdapter(adapter);
        } else {
            adapter.updata(list);
        }

    }

    public void refreshList() {
        GetAnchorListTask get = new GetAnchorListTask(context, Data.play_id);
        get.start();
    }

    public class GetAnchorListTask extends BaseAsyncTask {
        public int playId;

        public GetAnchorListTask(Context context, int playId) {
            super(context, true, false);
            this.playId = playId;
        }

        @Override
        public void onSuccess(Object result) {
            if (result != null && result instanceof AnchorList) {
                AnchorList list = (AnchorList) result;
                PanelAnchorList.this.setAdapter(list.data);
            }
            // Set even when the result is not an AnchorList, so onMyResume skips fetching for the
            // next 10 s.
            PanelAnchorList.this.lastOpenTime = System.currentTimeMillis();
        }

        @Override
        public void onFailed(String message) {
            ToastUtil.showToast(context, "" + message);
            // Zero makes isOutTime return true on the next onMyResume, so a failed fetch is
            // retried.
            PanelAnchorList.this.lastOpenTime = 0;
        }

        @Override
        protected Object doInBackground(Object... arg0) {
            super.doInBackground(arg0);
            GetAnchorListBuild build = new GetAnchorListBuild(playId);
            // Any exception while building or sending the request is printed and the method
            // returns null.
            try {
                return new GetAnchorListNet(context, build.toJson());
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

    }

    @Override
    public void onMyResume() {
        if (isOutTime())
            refreshList();
    }

    @Override
    public void clear() {
    }

}
