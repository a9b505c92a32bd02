/*
 * Feeds anchor rows to a list view from a list the caller owns; updata swaps the list and asks the
 * view to redraw. Rows reuse convertView when one is given and fill all three text views on each
 * call, so a reused row never keeps stale text.
 */
package com.mobile.fps.cmstrike.zhibo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mobile.fps.cmstrike.zhibo.Config;
import com.mobile.fps.cmstrike.zhibo.R;
import com.mobile.fps.cmstrike.zhibo.model.response.Anchor;

import java.util.List;

/**
 * Anchor ranking: rank, nickname and likes per row, in the order the server gives.
 */
public class AnchorListAdapter extends BaseAdapter implements Config {

	private LayoutInflater mInflater;
	private List<Anchor> anchors;

	public AnchorListAdapter(Context context, List<Anchor> anchors) {
		mInflater = LayoutInflater.from(context);
		// The list is kept by reference, so changes the caller makes to it show after the next
		// notifyDataSetChanged.
		this.anchors = anchors;
	}

	public void updata(List<Anchor> anchors) {
		this.anchors = anchors;
		this.notifyDataSetChanged();
	}

	public int getCount() {
		// A null list shows as empty, so the view never asks getItem for a row.
		return anchors == null ? 0 : anchors.size();
	}

	public Anchor getItem(int position) {
		return anchors.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_anchor_list, parent, false);
		}
		// The rank comes from the row's position plus one, so row 0 shows 1 whatever rank the
		// server assigned.
		Anchor anchor = getItem(position);
		((TextView) convertView.findViewById(R.id.tv_rank)).setText("" + (position + 1));
		((TextView) convertView.findViewById(R.id.tv_name)).setText(anchor.anchorNickname);
		((TextView) convertView.findViewById(R.id.tv_goods)).setText(anchor.upnum);
		return convertView;
	}
}
