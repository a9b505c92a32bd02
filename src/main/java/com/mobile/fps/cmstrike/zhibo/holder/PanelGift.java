/*
 * Runs a live room's gift panel: the viewer's coin and gold balances, a grid of gifts, and a seek
 * bar that picks how many to send. The grid calls select and the seek bar calls num, which record
 * the chosen position and count. The send button checks the balance and starts SubmitGiftTask. On
 * success that task updates the shown balances and passes a Gift built from the chosen item to the
 * hosting activity. Balances come from GetUserInfoTask, which onMyResume starts when isOutTime
 * returns true. The gift list comes from Data and is fetched while still empty.
 */
package com.mobile.fps.cmstrike.zhibo.holder;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.mobile.fps.cmstrike.zhibo.R;
import com.mobile.fps.cmstrike.zhibo.ZhiBoActivity;
import com.mobile.fps.cmstrike.zhibo.ZhiboLiveActivity;
import com.mobile.fps.cmstrike.zhibo.adapter.GiftListAdapter;
import com.mobile.fps.cmstrike.zhibo.model.builds.GetUserInfoBuild;
import com.mobile.fps.cmstrike.zhibo.model.builds.SubmitGiftBuild;
import com.mobile.fps.cmstrike.zhibo.model.response.DisplayGift;
import com.mobile.fps.cmstrike.zhibo.model.response.General;
import com.mobile.fps.cmstrike.zhibo.model.response.Gift;
import com.mobile.fps.cmstrike.zhibo.model.response.UserInfo;
import com.mobile.fps.cmstrike.zhibo.net.http.GetUserInfoNet;
import com.mobile.fps.cmstrike.zhibo.net.http.SubmitGiftNet;
import com.mobile.fps.cmstrike.zhibo.net.task.BaseAsyncTask;
import com.mobile.fps.cmstrike.zhibo.net.task.GetDisplayGiftListTask;
import com.mobile.fps.cmstrike.zhibo.utils.Data;
import com.mobile.fps.cmstrike.zhibo.utils.DebugUtil;
import com.mobile.fps.cmstrike.zhibo.utils.Options;
import com.mobile.fps.cmstrike.zhibo.utils.ToastUtil;
import com.mobile.fps.cmstrike.zhibo.utils.UnitUtil;
import com.mobile.fps.cmstrike.zhibo.widget.Panel;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public  class  PanelGift  extends BaseHolder implements View.OnClickListener,GiftListAdapter.OnGiftSelect {
	/**
	 * -1 means no gift is chosen, and sendGift's normal path refuses to submit while it holds
	 * this.
	 */
	private int selectGiftPos = - 1;
	/**
	 * Count to send, from 1 to 20: seek bar progress plus one.
	 */
	private int selectGiftNum =  1 ;
	public GiftListAdapter adapter;

	public TextView tv_coin,tv_gold,tv_num,tv_gift_name,tv_name;;

	public GridView gv_gift;
	public  Button btn_send;
	public ImageView iv_gift;
	public SeekBar sb_num;
	/**
	 * Gift shown in the preview; select leaves it unchanged when the adapter is empty.
	 */
	DisplayGift displayGift=null;

	public int anchorUid;
	public UserInfo userInfo;

	
	public PanelGift(Panel panel,Context mContext1,int anchorUid1) {
		super(mContext1);
		anchorUid=anchorUid1;
		// With a null panel no views are bound. Only setGiftNum, setCoin, setGold and setAdapter
		// guard against that.
		if (panel!=null) {
			tv_coin = (TextView) panel.findViewById(R.id.tv_coin);
			tv_gold = (TextView) panel.findViewById(R.id.tv_gold);
			gv_gift = (GridView) panel.findViewById(R.id.gv_gift);
			sb_num = (SeekBar) panel.findViewById(R.id.sb_num);
			tv_num = (TextView) panel.findViewById(R.id.tv_num);
			tv_coin.setOnClickListener(this);
			tv_gold.setOnClickListener(this);
			btn_send=(Button) panel.findViewById(R.id.btn_send);
			btn_send.setOnClickListener(this);

			tv_gift_name=(TextView) panel.findViewById(R.id.tv_gift_name);
			tv_name=(TextView) panel.findViewById(R.id.tv_name);
			iv_gift=(ImageView) panel.findViewById(R.id.iv_gift);
			
			panel.findViewById(R.id.iv_num_add).setOnClickListener(this);
			panel.findViewById(R.id.iv_num_reduce).setOnClickListener(this);
		}
		// Runs even with a null panel; gv_gift is then null, so only the adapter is built.
		setAdapter();
	}
	
	@Override
	public void onMyResume() {
		if(isOutTime()){
			getUserInfo();
		}
		setMyNumSeeBar();
		setAdapter();
	}

	public long getCoin(){
		// Zero until user info loads, so sendGift's balance check rejects any gift with a positive
		// price before then.
		return userInfo!=null? userInfo.diamondnum: 0;
	}
	public long getGold(){
		return userInfo!=null? userInfo.goldnum: 0;
	}
	/*
	 * 自己的数字
	 */
	public void setMyNumSeeBar(){
		// Max 19 gives twenty positions, progress 0..19 meaning 1..20 gifts.
		sb_num.setMax(19);
		sb_num.setProgress(0);
		sb_num.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
			}
			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
				// Progress 0 maps to one gift, so the count never reaches zero.
				num(progress+1);
			}
		});
	}
	
	@Override
	public void num(int num) {
		selectGiftNum=num;
		setGiftNum(selectGiftNum);	
		if (displayGift!=null) {
			// The label adds the time text that UnitUtil.getTime derives from the gift's time
			// value and the count, so it follows count changes.
			tv_gift_name.setText(displayGift.nameItem+UnitUtil.getTime(context,displayGift.timeItem,selectGiftNum));
		}
	}
	public synchronized void setGiftNum(int num) {
		if (tv_num!=null) {
			tv_num.setText(""+num);
		}
	}

	public void setCoin(long coin) {
		if (tv_coin!=null) {
		    // Negative balances display as zero.
		    if(coin<=0){coin=0;}
             tv_coin.setText(UnitUtil.get(context, coin));
		}
	}
	public void setGold(long vip) {
		if (tv_gold!=null) {
		    if(vip<=0){vip=0;}
			tv_gold.setText(UnitUtil.get(context,vip));
		}
	}

	public void setCoin(UserInfo user) {
		setCoin(user.diamondnum);
		setGold(user.goldnum);
	}

	public void getUserInfo(){
		 // Queries by the player id held in Data, not by anchorUid.
		 GetUserInfoTask get=new GetUserInfoTask(context, Data.play_id);
		 get.start();
	}
	
	
	public class GetUserInfoTask extends BaseAsyncTask {
		GetUserInfoBuild build;
		public int playId;

		public GetUserInfoTask(Context context, int playId1) {
			super(context, true, false);
			playId = playId1;
		}
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// The request is built here, on the step before doInBackground reads build, so the
			// background step always has it.
			build=new GetUserInfoBuild(playId);
		}
		@Override
		public void onSuccess(Object o) {
			if (o != null && o instanceof UserInfo) {
				userInfo = (UserInfo) o;
				setCoin(userInfo);
			}
			// lastOpenTime is stamped on failure too, unlike PanelRoomList, which clears it on
			// failure.
			lastOpenTime=System.currentTimeMillis();
		}

		@Override
		public void onFailed(String msg) {
			ToastUtil.showToast(context, msg);
			lastOpenTime=System.currentTimeMillis();
		}

		@Override
		protected Object doInBackground(Object... objs) {
			try {
				return new GetUserInfoNet(context, build.toJson());
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}
	}

	public void setAdapter(){
		// An existing adapter is only reset. If the gift list is not loaded yet (Data gives an
		// empty list then), a fetch starts and the grid gets no adapter until a later call finds
		// the list.
		if (adapter!=null) {
			adapter.reset();
		}else {
			List<DisplayGift> gift=Data.getGiftList();
			if (gift==null || gift.isEmpty()) {
				 ToastUtil.showToast(context, R.string.no_gifts);
				 new GetDisplayGiftListTask(context).start();
			}else {
				adapter=new GiftListAdapter(context, gift,this);
			}
           if (gv_gift!=null) {
               gv_gift.setAdapter(adapter);
           }
		}
	}
	@Override
	public void onClick(View v) {
		int id=v.getId();
		if (id == R.id.tv_coin||id == R.id.tv_gold) {
			ToastUtil.showToast(context, R.string.go_charger);

		}else if (id == R.id.btn_send) {
			sendGift();

		} else if (id == R.id.iv_num_add) {
			onSbChnageClick(sb_num, true);

		} else if (id == R.id.iv_num_reduce) {
			onSbChnageClick(sb_num, false);

		}
	}
	
	/*
	 * 增加或减少
	 */
	public void onSbChnageClick(SeekBar sb,boolean add){
		int progress=sb.getProgress();
		if (add) {
			progress++;
		}else {
			progress--;
		}
		sb.setProgress(progress);

	}
	
	public void sendGift(){
		if(DebugUtil.isDebug){
			// In debug mode the chosen item goes straight to the activity, with no selection
			// check, balance check or server submission.
			DisplayGift gift = adapter.getItem(selectGiftPos);
			gift.selectNum = selectGiftNum;
			sendGift(gift);
			return;
		}
		if (selectGiftPos == - 1) {
			ToastUtil.showToast(context, R.string.choice_gift);
			return;
		}
		if (adapter != null && adapter.getItem(selectGiftPos) != null) {
		    DisplayGift gift = adapter.getItem(selectGiftPos);
			gift.selectNum = selectGiftNum;
			int price = gift.price;
			// Gold-priced gifts are checked against goldnum, and all others against diamondnum.
			long coinVip = (gift.paytype == gift.PAY_TYPE_GOLD ? getGold() : getCoin());

			// The cost is price times count: price 10 with count 5 needs 50, so a balance of 30
			// stops here.
			if (price * selectGiftNum > coinVip) {
				ToastUtil.showToast(context, R.string.no_coin);
				return;
			}
			// Sender name and level come from Data; the recipient is the anchorUid given at
			// construction.
			SubmitGiftTask task = new SubmitGiftTask(context, Data.play_name, Data.play_level, anchorUid, gift);
			task.start();
		}
	}
	/**
	提交礼物
 */
	public class SubmitGiftTask extends BaseAsyncTask {
		public DisplayGift gift;
		public String playName;
		public int anchorUid;
		public int level;
		public SubmitGiftTask(Context context1, String playName1,
				int level1, int anchorUid1, DisplayGift gift1) {
			super(context1, true, false);
			gift = gift1;
			this.playName = playName1;
			// Also stamps the player name onto the gift item itself.
			gift.playname = playName1;
			anchorUid = anchorUid1;
			level = level1;
			// The button stays disabled until onSuccess or onFailed re-enables it, so repeated
			// taps can't submit again while a request is running.
			btn_send.setClickable(false);
		}
		@Override
		public void onSuccess(Object o) {
			if (o != null && o instanceof General) {
				General general = (General) o;
				// Only the labels take the balances from the reply; userInfo is not updated, so
				// getCoin and getGold keep the old values until the next fetch.
				setCoin(general.diamondnum);
				setGold(general.goldnum);
				// The gift reaches the activity only after the server accepts it; a reply that is
				// not a General re-enables the button without sending.
				sendGift(this.gift);
			}
			btn_send.setClickable(true);
		}
		@Override
		public void onFailed(String msg) {
			ToastUtil.showToast(context, ""+msg);
			btn_send.setClickable(true);
		}
		@Override
		protected Object doInBackground(Object... objs) {
			super.doInBackground(objs);
			try {
				SubmitGiftBuild build = new SubmitGiftBuild(Data.play_id, Data.play_name, level, anchorUid, gift.id, gift.selectNum);
				return new SubmitGiftNet(context, build.toJson());
			} catch (Exception e) {
				e.printStackTrace();
				return null;
			}
		}
	}

	public  void sendGift(DisplayGift gift){
		// Copies the chosen item into a Gift with isToast set; giftnum is the selectNum that
		// sendGift() stamped on the item.
		Gift gift_to =new Gift();
		gift_to.playername=Data.play_name;
		gift_to.giftid=gift.id;
		gift_to.giftnum=gift.selectNum;;
	    gift_to.effect=gift.effect;
		gift_to.gifticon=gift.icon;
		gift_to.giftname=gift.name;
		gift_to.effect=gift.effect;
		gift_to.iconItem=gift.iconItem;
		gift_to.nameItem=gift.nameItem;
		gift_to.isToast=true;
		// Only these two activity types receive the gift, and any other context drops it without
		// notice.
		if (context instanceof ZhiBoActivity) {
			((ZhiBoActivity) context).onSendGift(gift_to);
		}else if (context instanceof ZhiboLiveActivity) {
			((ZhiboLiveActivity) context).onSendGift(gift_to);
		}
	}


	@Override
	public void select(int pos) {
		selectGiftPos = pos;
		// Negative or too-large positions fall back to the last item for the preview; an empty
		// adapter gives -1, and the previous displayGift stays.
		if (pos < 0 || pos > adapter.getCount())
			pos = adapter.getCount() - 1;
		if(pos>-1){
			displayGift=adapter.getItem(pos);
		}
		ImageLoader. getInstance ().displayImage( displayGift.iconItem,  iv_gift, Options.getListOptions());
		tv_gift_name.setText(displayGift.nameItem+UnitUtil.getTime(context,displayGift.timeItem,selectGiftNum));
		tv_name.setText(displayGift.name);
	}
	
	@Override
	public void clear() {
		// With userInfo cleared, getCoin and getGold return 0 until the next fetch.
		anchorUid=0;
		userInfo=null;
		
	}

}
