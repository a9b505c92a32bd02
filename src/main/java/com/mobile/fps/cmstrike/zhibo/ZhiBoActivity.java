/*
 * Runs a live-stream room: a Vitamio VideoView plays the room's stream under a danmaku overlay,
 * with sliding panels for gifts, rankings, rooms and danmaku settings. onCreate reads the anchor
 * uid from the intent, builds views, the danmaku context and the holders in that order, then
 * fetches room info in the background. Only a successful fetch with a stream URL calls setUi,
 * which starts playback, and then startTimer. Network tasks answer through onSuccess and onFail
 * keyed by Type, which re-enable the buttons that were disabled when the request was sent.
 * anchorUid is shared state: switching rooms replaces it and passes it on to the gift panel and
 * the timer.
 */
package com.mobile.fps.cmstrike.zhibo;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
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
import com.mobile.fps.cmstrike.zhibo.net.task.SubmitDanmukuTask;
import com.mobile.fps.cmstrike.zhibo.net.task.SubmitFouceTask;
import com.mobile.fps.cmstrike.zhibo.net.task.SubmitGoodTask;
import com.mobile.fps.cmstrike.zhibo.utils.DanmukuUtil;
import com.mobile.fps.cmstrike.zhibo.utils.Data;
import com.mobile.fps.cmstrike.zhibo.utils.ScreenUtil;
import com.mobile.fps.cmstrike.zhibo.utils.TimerTask;
import com.mobile.fps.cmstrike.zhibo.utils.ToastUtil;
import com.mobile.fps.cmstrike.zhibo.widget.Panel;
import com.mobile.fps.cmstrike.zhibo.widget.interpolator.BounceInterpolator;
import com.mobile.fps.cmstrike.zhibo.widget.interpolator.EasingType;

import io.vov.vitamio.MediaPlayer;
import io.vov.vitamio.Vitamio;
import io.vov.vitamio.widget.VideoView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import nd.master.flame.danmaku.controller.DrawHandler;
import nd.master.flame.danmaku.controller.IDanmakuView;
import nd.master.flame.danmaku.danmaku.model.BaseDanmaku;
import nd.master.flame.danmaku.danmaku.model.DanmakuTimer;
import nd.master.flame.danmaku.danmaku.model.IDanmakus;
import nd.master.flame.danmaku.danmaku.model.android.DanmakuContext;
import nd.master.flame.danmaku.danmaku.model.android.Danmakus;
import nd.master.flame.danmaku.danmaku.parser.BaseDanmakuParser;

/**
 * One activity is the listener for every widget and holder it creates, so each callback tells its
 * sources apart by view id, panel id or Type.
 */
public class ZhiBoActivity extends BaseActivity
    implements
    CompoundButton.OnCheckedChangeListener,
    MediaControllHolder.DanmukuAction,
    Panel.OnPanelListener,
    OnBack,
    TimerTask.Notify,
    AdapterView.OnItemClickListener,
    View.OnClickListener {
  public MediaControllHolder controllHolder;
  /**
   * Starts as the intent extra and is replaced by the fetched room's uid in setUi.
   */
  public int anchorUid;
  private VideoView videoView;
  public TimerTask timerTask;
  private IDanmakuView danmakuView;
  private BaseDanmakuParser parser;
  private DanmakuContext mContext;

  public Panel panel_gift;
  public Panel panel_good_list;
  public Panel panel_room_list;
  public Panel panel_danmuku_set;
  public Panel panel_single_gift;
  public PanelRoomList panelRoomList;
  public PanelAnchorList panelGoodList;
  public PanelDanmukuSet panelDanSet;
  public PanelGift panelGift;
  public PanelSingleGift panelSingleGift;

  /**
   * Danmaku from the previous poll keyed by id, used to skip items already shown.
   */
  public HashMap<Integer, Danmuku> lastDanmu = new HashMap<Integer, Danmuku>();
  /**
   * Gifts from the previous poll keyed by giftid; getGift compares each new poll against these.
   */
  public HashMap<Integer, Gift> lastGift = new HashMap<Integer, Gift>();

  public void logError(String s) {
    Log.e("Unity", s);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Logs Vitamio's init state under the "Unity" tag, the same tag logError uses.
    logError("isInitialized" + Vitamio.isInitialized(getApplicationContext()));
    setContentView(R.layout.activity_zhibo);
    initData();
    if (isFinishing()) {
      return;
    }
    // Any exception during setup opens ZhiboLiveActivity for the same anchor and closes this
    // activity.
    try {
      initView();
      initDanMaku();
      testDanmaku();
      initHolder();
      // Playback and the timer start only from this task's onSuccess, not here.
      new GetRoomInfoTask(context, anchorUid).start();
    } catch (Exception e) {
      logError("init eror ，start backup activity");
      startLiveActivity();
      finish();
    }
  }

  public void startLiveActivity() {
    Intent intent = new Intent(context, ZhiboLiveActivity.class);
    intent.putExtra("intent_anchor_uid", anchorUid);
    startActivity(intent);
  }

  public void initData() {
    int anchorUid = getIntent().getIntExtra("intent_anchor_uid", 0);
    // finish() does not return, so onCreate checks isFinishing() after this call.
    if (anchorUid == 0) {
      finish();
    }
    this.anchorUid = anchorUid;
  }

  public void initView() throws Exception {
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
    danmakuView = (IDanmakuView) findViewById(R.id.sv_danmaku);
  }

  /**
   * Must run before testDanmaku, which prepares the view with the mContext built here.
   */
  public void initDanMaku() {
    HashMap<Integer, Integer> maxLinesPair = new HashMap<Integer, Integer>();
    maxLinesPair.put(BaseDanmaku.TYPE_SCROLL_RL, 5);
    HashMap<Integer, Boolean> overlappingEnablePair = new HashMap<Integer, Boolean>();
    overlappingEnablePair.put(BaseDanmaku.TYPE_SCROLL_RL, true);
    overlappingEnablePair.put(4, true);
    mContext = DanmakuContext.create();
    // Duplicate merging is off, so repeated text from different viewers is drawn each time.
    mContext.setDanmakuStyle(2, 3f).setDuplicateMergingEnabled(false).setScrollSpeedFactor(1.2f).setScaleTextSize(1.2f)
        .setMaximumLines(maxLinesPair).preventOverlapping(overlappingEnablePair);
    danmakuView.setCallback(new DrawHandler.Callback() {
      @Override
      public void updateTimer(DanmakuTimer timer) {
      }

      @Override
      public void prepared() {
        // Drawing starts only once the view reports it is prepared.
        danmakuView.start();
      }

      @Override
      public void danmakuShown(BaseDanmaku danmaku) {
      }

      @Override
      public void drawingFinished() {
      }
    });
    danmakuView.setOnDanmakuClickListener(new IDanmakuView.OnDanmakuClickListener() {
      @Override
      public void onDanmakuClick(IDanmakus danmakus) {
      }

      @Override
      public void onDanmakuClick(BaseDanmaku latest) {
      }
    });
  }

  public void initHolder() {
    controllHolder = new MediaControllHolder(this, this);
    controllHolder.setPlayCheckListen(this);
    controllHolder.setOnStateListen(this);
    controllHolder.setEditListener(this);
    panelGoodList = new PanelAnchorList(panel_good_list, context);
    panelRoomList = new PanelRoomList(panel_room_list, context);
    panelRoomList.onItemClick(this);
    panelDanSet = new PanelDanmukuSet(panel_danmuku_set, context);
    panelGift = new PanelGift(panel_gift, context, anchorUid);
    panelSingleGift = new PanelSingleGift(panel_single_gift, this);
    panelGift.setAdapter();
  }

  /**
   * Keeps at most one timer per activity. For example, switching from anchor 5 to 7:
   * timerTask.anchorUid is 5, not 7, so the old timer is cleared and a new one is built for 7.
   * Calling again for the same anchor leaves the running timer alone.
   */
  public void startTimer() {
    if (timerTask != null && timerTask.anchorUid != anchorUid) {
      timerTask.clearTimer();
      timerTask = null;
    }
    if (timerTask == null) {
      timerTask = new TimerTask(this, this);
      timerTask.setAnchor(Data.play_id, anchorUid).startTimer();
    }
  }

  public void testDanmaku() {
    ScreenUtil.initScreen(this);
    if (danmakuView != null) {
      // The parser yields an empty Danmakus, so the view starts blank, and every danmaku is added
      // later through DanmukuUtil in onSend.
      parser = new BaseDanmakuParser() {
        @Override
        protected Danmakus parse() {
          return new Danmakus();
        }
      };
      danmakuView.prepare(parser, mContext);
      danmakuView.showFPS(false);
      danmakuView.enableDanmakuDrawingCache(true);
      ((View) danmakuView).setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          if (panel_gift.isOpen()) {
            panel_gift.setOpen(false, true);
            return;
          }
          if (panel_good_list.isOpen()) {
            panel_good_list.setOpen(false, true);
            return;
          }
          if (panel_room_list.isOpen()) {
            panel_room_list.setOpen(false, true);
            return;
          }
          if (panel_danmuku_set.isOpen()) {
            panel_danmuku_set.setOpen(false, true);
            return;
          }

          InputMethodManager inputManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
          if (!inputManager.isActive()) {
            inputManager.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, InputMethodManager.HIDE_NOT_ALWAYS);
          } else {
            controllHolder.show();
          }
        }
      });

    }
  }

  public void play(String path) {
    // Returning true marks the error as handled by this listener. The toast is posted to the UI
    // thread because the callback may arrive on another thread.
    videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
      @Override
      public boolean onError(MediaPlayer mp, int what, int extra) {
        runOnUiThread(new Runnable() {
          @Override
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

  /**
   * Copies the room's uid into panelGift too, so gifts sent after a room switch go to the new
   * anchor.
   */
  public void setUi(RoomInfo roomInfo) {
    anchorUid = roomInfo.anchorUid;
    panelGift.anchorUid = anchorUid;
    play(roomInfo.liveurl);
    controllHolder.setTitle(roomInfo.anchorNickname + ":" + roomInfo.title);
    controllHolder.setFouce(roomInfo.accentionnumber, false);
    controllHolder.setGood(roomInfo.upnum, false);
    // The follow listener is detached while the server's follow state is applied, so setting the
    // box does not reach onCheckedChanged and submit a follow request.
    controllHolder.setOnFouceiener(null);
    controllHolder.setFouce(roomInfo.isFouce());
    controllHolder.setOnFouceiener(this);
  }

  @Override
  protected void onPause() {
    super.onPause();
    // Pauses only a prepared view; onResume resumes only one that is prepared and paused.
    if (danmakuView != null && danmakuView.isPrepared()) {
      danmakuView.pause();
    }
  }

  @Override
  protected void onResume() {
    super.onResume();
    if (danmakuView != null && danmakuView.isPrepared() && danmakuView.isPaused()) {
      danmakuView.resume();
    }
  }

  @Override
  public void onBackPressed() {
    super.onBackPressed();
    // onDestroy checks for null before releasing, so the view is not released twice after a back
    // press.
    if (danmakuView != null) {
      danmakuView.release();
      danmakuView = null;
    }
  }

  /**
   * A click on an open panel only closes it. Otherwise the view id picks the action, and buttons
   * that open a panel also close the control overlay.
   */
  @Override
  public void onClick(View v) {
    int viewId = v.getId();
    if (viewId == R.id.panel_gift && panel_gift.isOpen()) {
      panel_gift.setOpen(false, true);
      return;
    }
    if (viewId == R.id.panel_danmuku_set && panel_danmuku_set.isOpen()) {
      panel_danmuku_set.setOpen(false, true);
      return;
    }
    if (viewId == R.id.panel_good_list && panel_good_list.isOpen()) {
      panel_good_list.setOpen(false, true);
      return;
    }
    if (viewId == R.id.panel_room_list && panel_room_list.isOpen()) {
      panel_room_list.setOpen(false, true);
      return;
    }
    if (viewId == R.id.view_control) {
      controllHolder.close();
      return;
    }
    if (viewId == R.id.iv_back) {
      finish();
      return;
    }
    if (viewId == R.id.iv_close) {
      finish();
    } else if (viewId == R.id.tv_goods) {
      // The like button stays disabled until onSuccess or onFail re-enables it.
      new SubmitGoodTask(context, Data.play_id, Data.play_level, anchorUid, Data.play_name, this).start();
      controllHolder.setGoodEnable(false);
    } else if (viewId == R.id.tv_good_list) {
      panel_good_list.setOpen(true, true);
      controllHolder.close();
    } else if (viewId == R.id.tv_room_list) {
      panel_room_list.setOpen(true, true);
      controllHolder.close();
    } else if (viewId == R.id.iv_danmuku_set) {
      panel_danmuku_set.setOpen(true, true);
      controllHolder.close();
    } else if (viewId == R.id.iv_gift) {
      panel_gift.setOpen(true, true);
      controllHolder.close();
    }
  }

  @Override
  public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
    int viewId = buttonView.getId();
    // Checked means paused. The button's drawable is set to the pause icon before either branch
    // runs.
    if (viewId == R.id.rb_play) {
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
    } else if (viewId == R.id.tv_fouce) {
      // The follow box stays disabled until the reply arrives; on failure onFail flips it back.
      new SubmitFouceTask(context, Data.play_id, anchorUid, isChecked, this).start();
      controllHolder.setFouceEnable(false);
    } else if (viewId == R.id.btn_open) {
      if (isChecked) {
        if (danmakuView != null) {
          danmakuView.show();
        }
        controllHolder.setOpen(true);
      } else {
        if (danmakuView != null) {
          danmakuView.hide();
        }
        controllHolder.setOpen(false);
      }
    }
  }

  @Override
  public void onPanelClosed(Panel panel) {
  }

  /**
   * Reloads a panel's content each time it opens. The danmaku settings panel is never given this
   * listener, so it gets no reload.
   */
  @Override
  public void onPanelOpened(Panel panel) {
    if (panel.getId() == panel_gift.getId()) {
      panelGift.onMyResume();
    } else if (panel.getId() == panel_room_list.getId()) {
      panelRoomList.onMyResume();
    } else if (panel.getId() == panel_good_list.getId()) {
      panelGoodList.onMyResume();
    }
  }

  /**
   * The text is always drawn locally. Only a user's own send passes true and posts it to the
   * server; polled danmaku pass false so they are not sent back.
   */
  @Override
  public void onSend(Danmuku danmuku, boolean sumbiit) {
    DanmukuUtil.sendTextDanmuku(context, mContext, danmakuView, danmuku.danmakutext, danmuku.isFliter);
    if (sumbiit) {
      new SubmitDanmukuTask(context, Data.play_level, Data.play_name, anchorUid, danmuku.danmakutext).start();
    }
  }

  @Override
  public void onSendGift(Gift gift) {
    panel_gift.setOpen(false, true);
    panelSingleGift.add(gift);
  }

  /**
   * back is the new count as a String for FOUCE and GOOOD, and a Long coin balance for DIAMOND.
   */
  @Override
  public void onSuccess(Type type, Object back) {
    if (type == Type.FOUCE) {
      controllHolder.setFouceEnable(true);
      controllHolder.setFouce((String) back, true);
    } else if (type == Type.GOOOD) {
      controllHolder.setGoodEnable(true);
      controllHolder.setGood((String) back, true);
    } else if (type == Type.DIAMOND) {
      panelGift.setCoin((Long) back);
    }
  }

  @Override
  public void onFail(Type type, Object back) {
    if (type == Type.FOUCE) {
      controllHolder.setFouceEnable(true);
      // Flips the box back from the value the user had just set, with the listener detached as in
      // setUi, so the flip sends no new request.
      controllHolder.setOnFouceiener(null);
      controllHolder.setFouce(!controllHolder.cb_fouce.isChecked());
      controllHolder.setOnFouceiener(this);
    } else if (type == Type.GOOOD) {
      controllHolder.setGoodEnable(true);
      ToastUtil.showToast(context, (String) back);
    }
  }

  /**
   * Shows only danmaku whose id was not in the immediately previous poll. Items with the same id
   * within one list collapse to the last one. Afterwards lastDanmu holds every id of this poll,
   * shown now or before.
   */
  @Override
  public void getDanmuku(List<Danmuku> danmukus) {
    // Example: the last poll held ids {1, 2} and this list is [2, 3, 3]. nowMap becomes {2, 3}, id
    // 2 is removed, only 3 is shown, and lastDanmu ends as {2, 3}.
    HashMap<Integer, Danmuku> nowMap = new HashMap<Integer, Danmuku>();
    for (Danmuku danmuku : danmukus) {
      nowMap.put(danmuku.id, danmuku);
    }
    // skip danmaku already shown from the previous poll
    for (Integer id : lastDanmu.keySet()) {
      if (nowMap.containsKey(id)) {
        nowMap.remove(id);
      }
    }
    for (Map.Entry<Integer, Danmuku> entry : nowMap.entrySet()) {
      Danmuku danmuku = entry.getValue();
      onSend(danmuku, false);
      try {
        // Spaces the drawn items 20 ms apart on the calling thread, so ten new danmaku hold it for
        // about 200 ms.
        Thread.sleep(20);
      } catch (InterruptedException e) {
        e.printStackTrace();
      }
    }
    this.lastDanmu.clear();
    for (Danmuku danmuku : danmukus) {
      this.lastDanmu.put(danmuku.id, danmuku);
    }
  }

  /**
   * Unlike getDanmuku, posts gifts whose giftid appears in both the previous and the current poll,
   * using the previous poll's object. Example: last {10, 11} and now [11, 12] posts gift 11, then
   * lastGift becomes {11, 12}. The first poll posts nothing because lastGift is empty.
   */
  @Override
  public void getGift(List<Gift> gifts) {
    HashMap<Integer, Gift> nowMap = new HashMap<Integer, Gift>();
    for (Gift gift : gifts) {
      nowMap.put(gift.giftid, gift);
    }
    List<Gift> needPost = new ArrayList<Gift>();
    for (Integer id : lastGift.keySet()) {
      if (nowMap.containsKey(id)) {
        needPost.add(lastGift.get(id));
      }
    }
    lastGift.clear();
    lastGift.putAll(nowMap);
    panelSingleGift.addAll(needPost);
  }

  /**
   * Picking the room already playing does nothing. Otherwise the room is fetched and the panel
   * closes, but anchorUid changes only when the fetch succeeds and setUi runs.
   */
  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    Room room = (Room) parent.getAdapter().getItem(position);
    if (room != null && anchorUid != room.anchorUid) {
      new GetRoomInfoTask(context, room.anchorUid).start();
      panel_room_list.setOpen(false, true);
    }
  }

  /**
   * Holds its own anchorUid, which hides the activity's field, so a fetch for another room does
   * not touch the current anchor until setUi runs.
   */
  public class GetRoomInfoTask extends BaseAsyncTask {
    public int anchorUid;

    public GetRoomInfoTask(Context context, int anchorUid) {
      super(context, true, true);
      this.anchorUid = anchorUid;
    }

    @Override
    public void onSuccess(Object result) {
      // A room without a stream URL is dropped with no message: the UI keeps the old room and no
      // timer starts.
      if (result != null && result instanceof RoomInfo) {
        RoomInfo roomInfo = (RoomInfo) result;
        if (roomInfo.liveurl != null) {
          setUi(roomInfo);
          startTimer();
        }
      }
    }

    @Override
    public void onFailed(String desc) {
      ToastUtil.showToast(context, R.string.zhibo_error);
    }

    @Override
    protected Object doInBackground(Object... arg0) {
      super.doInBackground(arg0);
      GetRoomInfoBuild build = new GetRoomInfoBuild(Data.play_id, anchorUid);
      try {
        // If building the request throws, the result is null, which onSuccess's type check
        // ignores.
        return new GetRoomInfoNet(context, build.toJson());
      } catch (Exception e) {
        e.printStackTrace();
        return null;
      }
    }
  }

  @Override
  protected void onDestroy() {
    // Every step checks for null because setup may have stopped early, either when initData
    // finished the activity or when the exception path in onCreate ran.
    super.onDestroy();
    if (danmakuView != null) {
      danmakuView.release();
      danmakuView = null;
    }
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

}
