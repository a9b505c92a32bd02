/*
 * Binds a list of Room entries to list rows showing the anchor name with the title, the viewer
 * count and a thumbnail. A ViewHolder stored in each row's tag lets recycled rows skip the
 * findViewById lookups. The list given to the constructor is kept by reference, and no method here
 * replaces it.
 */
package com.mobile.fps.cmstrike.zhibo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mobile.fps.cmstrike.zhibo.R;
import com.mobile.fps.cmstrike.zhibo.model.response.Room;
import com.mobile.fps.cmstrike.zhibo.utils.Options;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 推荐Adapter
 * 
 */
public class RoomListAdapter extends BaseAdapter {

	private LayoutInflater mInflater;

	private List<Room> listGridItems = new ArrayList<Room>();

	public RoomListAdapter(Context context, List<Room> listGridItems) {
		mInflater = LayoutInflater.from(context);

		this.listGridItems = listGridItems;
	}

	public int getCount() {
		return listGridItems.size();
	}

	public Room getItem(int position) {
		return listGridItems.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public class ViewHolder {
		public TextView nike, seeNum;
		public ImageView thumb;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;

		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_room_list, null);
			holder = new ViewHolder();
			holder.nike = (TextView) convertView.findViewById(R.id.tv_name);
			holder.seeNum = (TextView) convertView.findViewById(R.id.tv_seenum);
			holder.thumb = (ImageView) convertView.findViewById(R.id.iv_thumb);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		Room room = getItem(position);

		// Nickname and title are joined with no separator, so nickname "A" and title "B" show as
		// "AB".
		holder.nike.setText(room.anchorNickname + getItem(position).title);
		holder.seeNum.setText(room.seenum);
		// The image loader, configured in ZhiboSDK.init(Context), loads the thumbnail into the
		// row's ImageView using the list display options.
		ImageLoader.getInstance().displayImage(room.thumbnail, holder.thumb,
				Options.getListOptions());
		return convertView;

	}

}
