/*
 * Binds a list of PageApp items to grid cells showing title, anchor nickname, viewer count and
 * thumbnail. Cells are reused through a ViewHolder kept in each view's tag. updata swaps in a new
 * list and redraws the grid.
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
import com.mobile.fps.cmstrike.zhibo.model.response.PageItem.PageApp;
import com.mobile.fps.cmstrike.zhibo.utils.Options;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 宫格Adpter
 * 
 */
public class GridViewAdapter extends BaseAdapter {

	private LayoutInflater mInflater;
	private List<PageApp> listGridItems = new ArrayList<PageApp>();

	public GridViewAdapter(Context context, List<PageApp> listGridItems) {
		mInflater = LayoutInflater.from(context);
		this.listGridItems = listGridItems;
	}

	/**
	 * Replaces the list reference rather than its contents; after this the old list is no longer
	 * read.
	 */
	public void updata(List<PageApp> listGridItems) {
		this.listGridItems = listGridItems;
		this.notifyDataSetChanged();
	}

	public int getCount() {
		return listGridItems.size();
	}

	public PageApp getItem(int position) {
		return listGridItems.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public class ViewHolder {
		public TextView title, nike, seeNum;
		public ImageView thumb;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;

		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_gridview_zhibo, null);
			holder = new ViewHolder();
			holder.title = (TextView) convertView.findViewById(R.id.tv_title);
			holder.nike = (TextView) convertView.findViewById(R.id.tv_nick);
			holder.seeNum = (TextView) convertView.findViewById(R.id.tv_seeNum);
			holder.thumb = (ImageView) convertView.findViewById(R.id.iv_thumb);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		PageApp pageApp = getItem(position);

		// A null item leaves the cell's views as they were inflated or as they were last bound.
		if (pageApp != null) {
			holder.title.setText(getItem(position).title);
			holder.nike.setText(getItem(position).anchorNickname);
			// Prefixing "" makes the argument a String whatever the type of seenum, so setText
			// takes it as text.
			holder.seeNum.setText("" + getItem(position).seenum);
			// The image load is skipped when there is no thumbnail address.
			if (pageApp.thumbnail != null)
				ImageLoader.getInstance().displayImage(pageApp.thumbnail,
						holder.thumb, Options.getListOptions());
		}

		return convertView;

	}
	

}
