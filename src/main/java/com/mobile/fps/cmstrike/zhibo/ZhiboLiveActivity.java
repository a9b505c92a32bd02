/*
 * Plays one anchor's live stream and hosts slide-in panels for gifts, like list, room list,
 * danmaku settings and single-gift display. onCreate reads the anchor uid from the intent, builds
 * views and holders, then requests room info; on success setUi starts playback and fills the
 * control bar, and startTimer begins periodic work tied to the anchor. Danmaku and gift lists
 * arrive through getDanmuku and getGift. Follow and like taps start tasks that answer through
 * onSuccess and onFail, which re-enable the controls. Choosing another room repeats the room-info
 * path for that anchor, and onDestroy stops the timer and clears each holder.
 */
package com.mobile.fps.cmstrike.zhibo;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.CompoundButton;

import com.mobile.fps.cmstrike.zhibo.holder.MediaControllHolder;
import com.mobile.fps.cmstrike.zhibo.holder.PanelAnchorList;
import com.mobile.fps.cmstrike.zhibo.holder.PanelDanmukuSet;
import com.mobile.fps.cmstrike.zhibo.holder.PanelGift;
import com.mobile.fps.cmstrike.zhibo.holder.PanelRoomList;
import com.mobile.fps.cmstrike.zhibo.holder.PanelSingleGift;
import com.mobile.fps.cmstrike.zhibo.model.builds.GetRoomInfoBuild;
import com.mobile.fps.cmstrike.zhibo.model.response.Danmuku;
import com.mobile.fps.cmstrike.zhibo.model.response.Gift;
import com.mobile.fps.cmstrike.zhibo.model.response.Room;
import com.mobile.fps.cmstrike.zhibo.model.response.RoomInfo;
import com.mobile.fps.cmstrike.zhibo.net.http.GetRoomInfoNet;
import com.mobile.fps.cmstrike.zhibo.net.task.BaseAsyncTask;
import com.mobile.fps.cmstrike.zhibo.net.task.OnBack;
import com.mobile.fps.cmstrike.zhibo.net.task.SubmitFouceTask;
import com.mobile.fps.cmstrike.zhibo.net.task.SubmitGoodTask;
import com.mobile.fps.cmstrike.zhibo.utils.Data;
import com.mobile.fps.cmstrike.zhibo.utils.TimerTask;
import com.mobile.fps.cmstrike.zhibo.utils.ToastUtil;
import com.mobile.fps.cmstrike.zhibo.widget.Panel;
import com.mobile.fps.cmstrike.zhibo.widget.interpolator.BounceInterpolator;
import com.mobile.fps.cmstrike.zhibo.widget.interpolator.EasingType;

import io.vov.vitamio.MediaPlayer;
import io.vov.vitamio.widget.VideoView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ZhiboLiveActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener, MediaControllHolder.DanmukuAction, Panel.OnPanelListener, OnBack, TimerTask.Notify, AdapterView.OnItemClickListener {
	private VideoView videoView;
	public View view;
	public Panel panel_gift, panel_good_list, panel_danmuku_set, panel_room_list, panel_single_gift;
	public MediaControllHolder controllHolder;
	public PanelGift panelGift;
	public PanelAnchorList panelGoodList;
	public PanelDanmukuSet panelDanSet;
	public PanelRoomList panelRoomList;
	public PanelSingleGift panelSingleGift;
	public TimerTask timerTask;
	public int anchorUid;
	public HashMap<Integer, Danmuku> lastDanmu = new HashMap<Integer, Danmuku>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_zhibo_live);
		initData();
		// initData calls finish when no anchor uid was passed, so setup stops here and views,
		// holders and the request are never created.
		if (isFinishing()) {
			return;
		}
		initView();
		initHolder();
		new GetRoomInfoTask(context, anchorUid).start();
	}

	public void initData() {
		// The local shadows the field. A value of 0 triggers finish, but the field is still
		// assigned.
		int anchorUid = getIntent().getIntExtra("intent_anchor_uid", 0);
		if (anchorUid == 0) {
			finish();
		}
		this.anchorUid = anchorUid;
	}

	public void initView() {
		view = findViewById(R.id.view);
		panel_single_gift = (Panel) findViewById(R.id.panel_single_gift);
		panel_single_gift.setInterpolator(new BounceInterpolator(EasingType.Type.OUT));
		panel_gift = (Panel) findViewById(R.id.panel_gift);
		panel_gift.setInterpolator(new BounceInterpolator(EasingType.Type.OUT));
		panel_gift.setOnPanelListener(this);
		panel_good_list = (Panel) findViewById(R.id.panel_good_list);
		panel_good_list.setOnPanelListener(this);
		panel_good_list.setInterpolator(new BounceInterpolator(EasingType.Type.OUT));
		panel_room_list = (Panel) findViewById(R.id.panel_room_list);
		panel_room_list.setInterpolator(new BounceInterpolator(EasingType.Type.OUT));
		panel_room_list.setOnPanelListener(this);
		panel_danmuku_set = (Panel) findViewById(R.id.panel_danmuku_set);
		panel_danmuku_set.setInterpolator(new BounceInterpolator(EasingType.Type.OUT));
		findViewById(R.id.iv_back).setOnClickListener(this);
		findViewById(R.id.iv_close).setOnClickListener(this);
		findViewById(R.id.iv_danmuku_set).setOnClickListener(this);
		findViewById(R.id.iv_gift).setOnClickListener(this);
		videoView = (VideoView) findViewById(R.id.videoview);
		// A tap on the overlay closes only the first open panel in a fixed order: gift, like list,
		// room list, danmaku settings. With none open, it toggles the soft keyboard when the input
		// method reports inactive, or shows the control bar otherwise.
		view.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (panel_gift.isOpen()) {
					panel_gift.setOpen(false, true);
				} else if (panel_good_list.isOpen()) {
					panel_good_list.setOpen(false, true);
				} else if (panel_room_list.isOpen()) {
					panel_room_list.setOpen(false, true);
				} else if (panel_danmuku_set.isOpen()) {
					panel_danmuku_set.setOpen(false, true);
				} else {
					// 显示或隐藏 操作栏
					InputMethodManager manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					if (!manager.isActive()) {
						manager.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, InputMethodManager.HIDE_NOT_ALWAYS);
					} else {
						controllHolder.show();
					}
				}

			}
		});
	}

	/**
	 * 初始化各种holder
	 */
	public void initHolder() {
		// The activity is the listener for play, state and edit events, and danmaku starts
		// disabled.
		controllHolder = new MediaControllHolder(this, this);
		controllHolder.setPlayCheckListen(this);
		controllHolder.setOnStateListen(this);
		controllHolder.setEditListener(this);
		controllHolder.setDanmukuEnable(false);
		panelGoodList = new PanelAnchorList(panel_good_list, context);
		panelRoomList = new PanelRoomList(panel_room_list, context);
		panelRoomList.onItemClick(this);
		panelDanSet = new PanelDanmukuSet(panel_danmuku_set, context);
		panelGift = new PanelGift(panel_gift, context, anchorUid);
		panelSingleGift = new PanelSingleGift(panel_single_gift, this);
		// The gift panel gets the anchor uid from the intent here; setUi overwrites it when room
		// info arrives.
		panelGift.setAdapter();
	}

	public void startTimer() {
		// A running timer bound to a different anchor is cleared and rebuilt. For example, a timer
		// for anchor 5 is replaced after switching to 7, while one already for 7 is kept.
		if (timerTask != null && timerTask.anchorUid != anchorUid) {
			timerTask.clearTimer();
			timerTask = null;
		}
		if (timerTask == null) {
			timerTask = new TimerTask(this, this);
			timerTask.setAnchor(Data.play_id, anchorUid).startTimer();
		}
	}

	public void play(String path) {
		// The error handler shows a toast on the UI thread and returns true, so the player treats
		// the error as handled.
		videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {

			@Override
			public boolean onError(MediaPlayer mp, int what, int extra) {
				runOnUiThread(new Runnable() {
					public void run() {
						ToastUtil.showToast(context, R.string.zhibo_error);
					}
				});

				return true;
			}
		});
		videoView.setVideoPath(path);
		videoView.requestFocus();
		videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
			@Override
			public void onPrepared(MediaPlayer mp) {
				videoView.setVideoLayout(2, 0);
			}
		});
	}

	public void setUi(RoomInfo info) {
		// Adopts the anchor uid from the response so the timer check and later requests use the
		// room actually shown.
		anchorUid = info.anchorUid;
		panelGift.anchorUid = anchorUid;
		play(info.liveurl);
		controllHolder.setTitle(info.anchorNickname + ":" + info.title);
		controllHolder.setFouce(info.accentionnumber, false);
		controllHolder.setGood(info.upnum, false);
		// The follow listener is detached while the checkbox is set from server data, so that
		// setting sends no follow request; it is then reattached.
		controllHolder.setOnFouceiener(null);
		controllHolder.setFouce(info.isFouce());
		controllHolder.setOnFouceiener(this);
	}

	public class GetRoomInfoTask extends BaseAsyncTask {
		public int anchorUid;

		public GetRoomInfoTask(Context context, int anchorUid) {
			super(context, true, true);
			this.anchorUid = anchorUid;
		}

		@Override
		public void onSuccess(Object obj) {
			// Nothing happens when the response has no stream URL. setUi runs before startTimer so
			// the timer compares against the updated anchor uid.
			if (obj != null && obj instanceof RoomInfo) {
				RoomInfo info = (RoomInfo) obj;
				if (info.liveurl != null) {
					setUi(info);
					startTimer();
				}
			}
		}

		@Override
		public void onFailed(String exception) {
			ToastUtil.showToast(context, R.string.zhibo_error);
		}

		@Override
		protected Object doInBackground(Object... params) {
			super.doInBackground(params);
			// The request pairs the viewer's Data.play_id with this task's own anchor uid, which
			// may differ from the activity's current one.
			GetRoomInfoBuild data = new GetRoomInfoBuild(Data.play_id, anchorUid);
			try {
				return new GetRoomInfoNet(context, data.toJson());
			} catch (Exception e) {
				e.printStackTrace();
			}

			return null;
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.panel_gift && panel_gift.isOpen()) {
			panel_gift.setOpen(false, true);
		} else if (v.getId() == R.id.panel_danmuku_set && panel_danmuku_set.isOpen()) {
			panel_danmuku_set.setOpen(false, true);
		} else if (v.getId() == R.id.panel_good_list && panel_good_list.isOpen()) {
			panel_good_list.setOpen(false, true);
		} else if (v.getId() == R.id.panel_room_list && panel_room_list.isOpen()) {
			panel_room_list.setOpen(false, true);
		} else if (v.getId() == R.id.view_control) {
			controllHolder.close();
		} else if (v.getId() == R.id.iv_back) {
			finish();
		} else if (v.getId() == R.id.iv_close) {
			finish();
		} else if (v.getId() == R.id.tv_goods) {
			// The like button stays disabled until onSuccess or onFail for the like type
			// re-enables it.
			new SubmitGoodTask(context, Data.play_id, Data.play_level, anchorUid, Data.play_name, this).start();
			controllHolder.setGoodEnable(false);
		} else if (v.getId() == R.id.tv_good_list) {// 点赞列表
			panel_good_list.setOpen(true, true);
			controllHolder.close();
		} else if (v.getId() == R.id.tv_room_list) {// 房间列表
			panel_room_list.setOpen(true, true);
			controllHolder.close();
		} else if (v.getId() == R.id.iv_danmuku_set) {// 弹幕设置
			panel_danmuku_set.setOpen(true, true);
			controllHolder.close();
		} else if (v.getId() == R.id.iv_gift) {
			panel_gift.setOpen(true, true);
			controllHolder.close();
		}
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// When checked, the play toggle pauses the video; when unchecked, it starts the video
		// again. Both cases do nothing when the video view is null.
		if (buttonView.getId() == R.id.rb_play) {
			buttonView.setButtonDrawable(R.drawable.icon_control_pause);
			if (videoView != null) {
				if (isChecked) {
					videoView.pause();
					controllHolder.setPlay();
				} else {
					videoView.start();
					controllHolder.setPause();
				}
			}
		} else if (buttonView.getId() == R.id.tv_fouce) {
			// Follow is disabled until the reply arrives; onFail then restores the checkbox to its
			// earlier state.
			new SubmitFouceTask(context, Data.play_id, anchorUid, isChecked, this).start();
			controllHolder.setFouceEnable(false);
		} else if (buttonView.getId() == R.id.btn_open) {

		}
	}

	@Override
	public void onSend(Danmuku danmuku, boolean isSend) {

	}

	@Override
	public void onPanelOpened(Panel panel) {
		// Opening the gift, room-list or like-list panel refreshes it through onMyResume. The
		// danmaku settings panel has no listener, so it never reaches here.
		if (panel.getId() == panel_gift.getId()) {
			panelGift.onMyResume();
		} else if (panel.getId() == panel_room_list.getId()) {
			panelRoomList.onMyResume();
		} else if (panel.getId() == panel_good_list.getId()) {
			panelGoodList.onMyResume();
		}
	}

	@Override
	public void onPanelClosed(Panel panel) {

	}

	@Override
	public void onSendGift(Gift gift) {
		// Sending a gift closes the gift panel and queues the gift for the single-gift display.
		panel_gift.setOpen(false, true);
		panelSingleGift.add(gift);
	}

	@Override
	public void onSuccess(OnBack.Type type, Object bean) {
		if (type == OnBack.Type.FOUCE) {// 关注成功
			controllHolder.setFouceEnable(true);
			controllHolder.setFouce((String) bean, true);
		} else if (type == OnBack.Type.GOOOD) {
			controllHolder.setGoodEnable(true);
			controllHolder.setGood((String) bean, true);
		} else if (type == OnBack.Type.DIAMOND) {
			// The diamond result is unboxed to a long, so it must arrive as a Long.
			panelGift.setCoin((long) bean);
		}
	}

	@Override
	public void onFail(OnBack.Type type, Object bean) {
		if (type == OnBack.Type.FOUCE) {// 取关或关注交互失败
			controllHolder.setFouceEnable(true);
			// On failure the checkbox is flipped back to the state it had before the tap, with the
			// listener detached so that the flip sends no new request.
			controllHolder.setOnFouceiener(null);
			controllHolder.setFouce(!controllHolder.cb_fouce.isChecked());
			controllHolder.setOnFouceiener(this);
		} else if (type == OnBack.Type.GOOOD) {
			controllHolder.setGoodEnable(true);
			ToastUtil.showToast(context, (String) bean);
		}
	}

	@Override
	public void getDanmuku(List<Danmuku> lists) {
		// Only items whose id was absent from the previous batch are passed to onSend. For
		// example, last ids {1,2} and new {2,3} send only 3, and then {2,3} becomes the stored
		// batch. The loop sleeps 20 ms between items on the calling thread.
		HashMap<Integer, Danmuku> newDan = new HashMap<Integer, Danmuku>();
		for (Danmuku danmuku : lists) {
			newDan.put(danmuku.id, danmuku);
		}
		for (Integer item : lastDanmu.keySet()) {
			if (newDan.containsKey(item)) {
				newDan.remove(item);
			}
		}
		for (Map.Entry<Integer, Danmuku> item : newDan.entrySet()) {
			onSend(item.getValue(), false);
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		lastDanmu.clear();
		for (Danmuku danmuku : lists) {
			lastDanmu.put(danmuku.id, danmuku);
		}
	}

	@Override
	public void getGift(List<Gift> lists) {
		// Received gifts are appended to the single-gift display.
		panelSingleGift.addAll(lists);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Each check is needed because onCreate can return before the holders exist, and the timer
		// exists only after room info has loaded.
		if (timerTask != null) {
			timerTask.stopTimer();
		}
		if (panelDanSet != null) {
			panelDanSet.clear();
		}
		if (panelRoomList != null) {
			panelRoomList.clear();
		}
		if (panelGoodList != null) {
			panelGoodList.clear();
		}
		if (panelGift != null) {
			panelGift.clear();
		}
		if (panelSingleGift != null) {
			panelSingleGift.clear();
		}
		if (controllHolder != null) {
			controllHolder.clear();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Picking the room already shown does nothing. The panel closes only when a different
		// anchor's info is requested.
		Room room = (Room) parent.getAdapter().getItem(position);
		if (room != null) {
			if (anchorUid != room.anchorUid) {
				new GetRoomInfoTask(context, room.anchorUid).start();
				panel_room_list.setOpen(false, true);
			}
		}
	}
}
