/*
 * Feeds a grid of gifts, showing each gift's name, price, pay-type icon and image, and tracks at
 * most one selected row. selectPosition is the shared state: -1 means none, a tap sets it to that
 * row, and reset clears it. Each change is reported to the OnGiftSelect listener and followed by
 * notifyDataSetChanged, so every visible row redraws its selection mark.
 */
package com.mobile.fps.cmstrike.zhibo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mobile.fps.cmstrike.zhibo.Config;
import com.mobile.fps.cmstrike.zhibo.R;
import com.mobile.fps.cmstrike.zhibo.model.response.DisplayGift;
import com.mobile.fps.cmstrike.zhibo.utils.Options;
import com.mobile.fps.cmstrike.zhibo.utils.UnitUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class GiftListAdapter extends BaseAdapter implements Config {

	private LayoutInflater mInflater;
	private List<DisplayGift> gifts = new ArrayList<DisplayGift>();

	public Context context;
	/**
	 * Index of the chosen gift, or -1 for none; only the row at this index shows iv_select.
	 */
	private int selectPosition = -1;
	public OnGiftSelect onSelect;

	public GiftListAdapter(Context context, List<DisplayGift> gifts,
			OnGiftSelect onSelect) {
		this.context = context;
		mInflater = LayoutInflater.from(context);
		// Keeps the caller's list by reference, so changes the caller makes to that list appear
		// after a notifyDataSetChanged.
		this.gifts = gifts;
		this.onSelect = onSelect;
	}
	
	public void reset(){
		selectPosition = -1;
		if(onSelect!=null){
			// Tells the listener that the selection is now -1 and that the count is back to 1.
			onSelect.select(selectPosition);
			onSelect.num(1);
		}
		
		this.notifyDataSetChanged();
	}

	public int getCount() {
		return gifts.size();
	}

	public DisplayGift getItem(int position) {
		return gifts.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public class ViewHolder {
		public TextView name, tv_diamond;
		public ImageView thumber, iv_select, iv_paytype;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;

		if (convertView == null) {
			
			convertView = mInflater.inflate(R.layout.item_gridview_gift, null);
			holder = new ViewHolder();
			holder.name = (TextView) convertView.findViewById(R.id.tv_name);
			holder.thumber = (ImageView) convertView
					.findViewById(R.id.iv_thumb);
			holder.iv_select = (ImageView) convertView
					.findViewById(R.id.iv_select);
			
			holder.tv_diamond = (TextView) convertView
					.findViewById(R.id.tv_dismond);
			holder.iv_paytype = (ImageView) convertView
					.findViewById(R.id.iv_paytype);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Set on every bind, not only when the view is inflated, so a recycled view reports its
		// current position rather than the one it was first built for.
		convertView.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				selectPosition = position;
				if (onSelect != null) {
					onSelect.select(position);
				}

				// The redraw makes the previously selected row hide its mark. For example, tapping
				// row 2 after row 0 makes row 2 VISIBLE and row 0 GONE.
				GiftListAdapter.this.notifyDataSetChanged();
			}
		});

		DisplayGift gift = getItem(position);
		holder.name.setText(gift.name);
		holder.tv_diamond.setText(UnitUtil.get(context, gift.price));

		// The gold pay type gets the gold icon; every other value falls back to the unit icon.
		holder.iv_paytype
				.setImageResource(gift.paytype == gift.PAY_TYPE_GOLD ? R.drawable.icon_gold
						: R.drawable.icon_unit);
		ImageLoader.getInstance().displayImage(gift.icon, holder.thumber,
					Options.getListOptions());
		holder.iv_select
				.setVisibility(position == selectPosition ? View.VISIBLE
						: View.GONE);
		return convertView;

	}

	public interface OnGiftSelect {
		public void num(int num);
		public void select(int position);
	}

}
