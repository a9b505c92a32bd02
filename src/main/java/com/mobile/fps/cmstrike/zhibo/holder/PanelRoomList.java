/*
 * Runs the room list panel: a tab strip handled by MyRoomTab above a list view, whose empty view
 * shows either a loading text or a no-rooms text. refreshTab clears the tabs and starts
 * GetRoomListTask. On success the task passes the RoomList to MyRoomTab.createView and stamps
 * lastOpenTime. onMyResume reloads only when isOutTime returns true.
 */
package com.mobile.fps.cmstrike.zhibo.holder;

import android.content.Context;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.mobile.fps.cmstrike.zhibo.R;
import com.mobile.fps.cmstrike.zhibo.model.builds.GetRoomListBuild;
import com.mobile.fps.cmstrike.zhibo.model.response.RoomList;
import com.mobile.fps.cmstrike.zhibo.net.http.GetRoomListNet;
import com.mobile.fps.cmstrike.zhibo.net.task.BaseAsyncTask;
import com.mobile.fps.cmstrike.zhibo.utils.Data;
import com.mobile.fps.cmstrike.zhibo.utils.ToastUtil;
import com.mobile.fps.cmstrike.zhibo.widget.Panel;

public class PanelRoomList extends BaseHolder {
	public LinearLayout layout;
    public MyRoomTab rg_tab_rooms;
	public ListView lv_rooms;
	public TextView tv_empty;
	public Panel panel;
	public PanelRoomList(Panel panel,Context mContext1) {
		super(mContext1);
		this.panel=panel;
		layout=(LinearLayout) panel.findViewById(R.id.rg_tab_room);
		lv_rooms=(ListView) panel.findViewById(R.id.lv_room);
		tv_empty=(TextView) panel.findViewById(R.id.tv_empty);
		// The empty text shows only while the list has no items.
		lv_rooms.setEmptyView(tv_empty);
		layout = (LinearLayout) panel.findViewById(R.id.rg_tab_room);
		rg_tab_rooms=new MyRoomTab(context,layout,lv_rooms);
	}
	
	@Override
	public void onMyResume() {
		if(isOutTime()){
			refreshTab();
		}
	}
	public void refreshTab(){
		rg_tab_rooms.clear();
	    GetRoomListTask   tabTask=new GetRoomListTask(context,  Data.play_id );
		tabTask.start();
	}
		
	public void onItemClick(AdapterView.OnItemClickListener click){
		lv_rooms.setOnItemClickListener(click);
	}
	
	public void setEmpty(boolean refresh){
		// true shows the loading text and false shows the no-rooms text.
		tv_empty.setText(refresh?R.string.ndloading:R.string.no_room);	
	}
	/**
	获取房间列表
   */
	public class GetRoomListTask extends BaseAsyncTask {

		public int playerId;

		public GetRoomListTask(Context context1, int playerId1) {
			super(context1, true, false);
			playerId = playerId1;
			// Set in the constructor, so the loading text shows as soon as the task is created,
			// before it runs.
			setEmpty(true);
		}

		@Override
		public void onSuccess(Object o) {
			if (o != null && o instanceof RoomList) {
				RoomList r_lists = (RoomList) o;
				rg_tab_rooms.createView(r_lists);
			}
			// Cleared whether or not a RoomList came back, so the loading text never outlasts the
			// request.
			setEmpty(false);
			lastOpenTime=System.currentTimeMillis();
		}

		@Override
		public void onFailed(String msg) {
			setEmpty(false);
			// Failure resets lastOpenTime to 0 instead of stamping the current time as success
			// does.
			lastOpenTime=0;
			ToastUtil.showToast(context, ""+msg);
		}

		@Override
		protected Object doInBackground(Object... objs) {
			super.doInBackground(objs);
			GetRoomListBuild roombuild = new GetRoomListBuild(playerId);
			try {
				return new GetRoomListNet(context, roombuild.toJson());
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}
	}

	@Override
	public void clear() {
		
	}
}
