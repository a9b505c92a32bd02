/*
 * Drives the launch screen: it plays an optional intro video while running a forced update check,
 * then a ReGengDll check that may download a new DLL, and finally opens the main or OBB activity.
 * The flow runs as a chain of callbacks. onResume starts ForceUpdate, and its callbacks call
 * startCheck. regengCallback then either downloads through DownFileThread, which reports progress
 * and the result to updateHandler, or goes to the main screen. Video completion and download
 * completion both route through nextHander, and the boolean flags decide which of them performs
 * the final toMainAct. Subclasses supply MainActivityclass through setMainActivity and the OBB
 * step through goObbActivity.
 */
package com.mobile.fps.cmstrike.com.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PersistableBundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.VideoView;

import com.mobile.fps.cmstrike.com.R;
import com.mobile.fps.cmstrike.com.net.CmswatApi;
import com.mobile.fps.cmstrike.com.updata.DownFileThread;
import com.mobile.fps.cmstrike.com.updata.ForceUpdate;
import com.mobile.fps.cmstrike.com.updata.ReGengDll;
import com.mobile.fps.cmstrike.com.updata.UpdateCallback;
import com.mobile.fps.cmstrike.com.utils.CmswatConfig;
import com.mobile.fps.cmstrike.com.utils.DialogUtil;
import com.mobile.fps.cmstrike.com.utils.DllUtils;
import com.mobile.fps.cmstrike.com.utils.ResUtil;
import com.mobile.fps.cmstrike.com.utils.SystemUtil;
import com.quaveren.cmswat.baseapi.ui.BaseNDActivity;
import com.mobile.fps.cmstrike.utils.ActivityUtil;
import com.quaveren.cmswat.baseapi.utils.L;

public abstract class BaseMainVideo extends BaseNDActivity{
	public static final int CHANGE_VIEW  =1 ;
	public static final int START_DOWNLOAD  =3 ;
	public static final int TO_MAIN = 4;



	/**
	 * Static reference to the latest created instance; the handlers use it as the context for
	 * dialogs and DLL checks.
	 */
	public static BaseMainVideo instance;
	public  Activity act;
	/**
	 * True once the video has finished or was skipped; the download and no-update paths leave at
	 * once only when it is set.
	 */
	public boolean isVideoOk = false;
	/**
	 * Set while a check or download is running; while true, video completion shows the download
	 * layout instead of leaving.
	 */
	public boolean isAllCheckBool = false;
	/**
	 * toMainAct returns early while this is false, as after a failed ReGengDll check.
	 */
	public boolean isToMainActivty = true;
	public ImageView iv_loading;

	public static Class<?> MainActivityclass;

	public LinearLayout layout_dll;
	public VideoView vv_player;
	public TextView tv_status;

	public boolean isDownLoadOk = false;
	@Override
	public void onCreate(Bundle savedInstanceState, PersistableBundle persistentState) {
		// Android calls this overload only for activities declared with persistableMode
		// persistAcrossReboots; the one-argument onCreate below is the usual entry.
		super.onCreate(savedInstanceState, persistentState);
		act = this;
	}

	public abstract void setMainActivity();

	/**
	 * Stays true until a ForceUpdate callback reports failure, cancel or no update; while true,
	 * video completion shows the download layout.
	 */
	public boolean isForceUpdate = true;
	public boolean isUpdata = true;
	@Override
	protected void onRestart() {
		super.onRestart();
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Each resume repeats DllUtils.del and the whole forced-update check.
		DllUtils.del(this);
		startForcfeUpdate();
	}
	public UpdateCallback updataCallback = new UpdateCallback() {

		@Override
		public void updateFail() {
			L.d("强制热更新--失败");
			isForceUpdate = false;
			// After a failure the forced update runs again rather than being skipped.
			startForcfeUpdate();

		}
		@Override
		public void updateCancel() {
			L.d("强制热更新--取消");
			isForceUpdate = false;
			startCheck();
		}

		@Override
		public void startUpdate() {

		}

		@Override
		public void needUpdate() {
			L.d("需要··强制热更新");
		}

		@Override
		public void NoNeedUpdate() {
			isForceUpdate = false;
			startCheck();
			L.d("不需要··强制热更新");
		}

	};

	public  void startForcfeUpdate(){
		// Marks a check as running before ForceUpdate starts, so a video that ends meanwhile does
		// not leave the screen.
		isAllCheckBool = true;
		ForceUpdate.getInstance().init(BaseMainVideo.this, false, SystemUtil.getChannelid(this), updataCallback);
		iv_loading.setImageResource(R.drawable.am);
		// getDrawable returns whatever R.drawable.am inflates to, and this cast requires an
		// AnimationDrawable.
		AnimationDrawable drawable = (AnimationDrawable)iv_loading.getDrawable();
		drawable.start();
	}
	public  void startCheck(){
		// The instance is not kept; regengCallback is the only link back to this activity.
		new ReGengDll(this, regengCallback);
	}
	public  void startDownloadDll(){
		L.a("startDownload()");
		isAllCheckBool = true;
		// newUrl and newPath come from the last regengCallback.updata; progress and the outcome
		// return to updateHandler.
		DownFileThread downFileThread = new DownFileThread(updateHandler, newUrl, newPath);
		DllUtils.delOld(this);
		new Thread(downFileThread).start();
	}
	public MediaPlayer.OnCompletionListener onCompletionListener = new MediaPlayer.OnCompletionListener() {

		@Override
		public void onCompletion(MediaPlayer arg0) {
			isVideoOk = true;
			// Example: the forced update reports no update (isForceUpdate false) while ReGengDll
			// is still running (isAllCheckBool true), so CHANGE_VIEW is sent. Once noUpdata has
			// cleared isAllCheckBool and set isToMainActivty, TO_MAIN is sent.
			if(isForceUpdate || isAllCheckBool || !isToMainActivty){
				nextHander.sendEmptyMessage(CHANGE_VIEW);
			}else if(!isAllCheckBool){
				nextHander.sendEmptyMessage(TO_MAIN);
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instance = this;
		// On API 19 and lower this screen closes if BaseMainActivity.instance is set; above that
		// it closes when it is not the root of its task.
		if(Build.VERSION.SDK_INT<=Build.VERSION_CODES.KITKAT){
			if(BaseMainActivity.instance != null){
				finish();
				return;
			}
		}else{
			if (!isTaskRoot()) {
				finish();
				return;
			}
		}
		ActivityUtil.add(this);
		setContentView(R.layout.activity_main_video);
		// Must run before toMainAct, which builds its intent from MainActivityclass.
		setMainActivity();


		ImageView iv_icon = (ImageView) findViewById(R.id.iv_icon);
		if(iv_icon != null){
			try {
				// The resource is looked up by name; a failure hides the icon instead of aborting
				// onCreate.
				int resId = ResUtil.getResByType(context, "mipmap", CmswatApi.APP_LOADING);
				iv_icon.setImageResource(resId);
			} catch (Exception e) {
				e.printStackTrace();
				iv_icon.setVisibility(View.GONE);
			}
		}

		iv_loading = (ImageView) findViewById(R.id.iv_show);
		tv_status = (TextView) findViewById(R.id.tv_status);
		layout_dll = (LinearLayout) findViewById(R.id.layout_dll);


		vv_player = (VideoView) findViewById(R.id.videoView1);
		vv_player.setOnCompletionListener(onCompletionListener);

		boolean isPlay = isShowVideo();
		if(isPlay && ResUtil.hasVideo(this)){
			vv_player.setVideoPath("android.resource://" + getPackageName() + "/"
					+ ResUtil.getVideo(this));
			vv_player.start();
			isVideoOk = false;
		}
		else{
			// onResume has not run yet, so isAllCheckBool is still false here; with isUpdata at
			// its default true, CHANGE_VIEW is sent.
			isVideoOk = true;
			if(isAllCheckBool){
				nextHander.sendEmptyMessage(CHANGE_VIEW);
			}else if(!isUpdata){
				nextHander.sendEmptyMessage(TO_MAIN);
			}else{
				nextHander.sendEmptyMessage(CHANGE_VIEW);
			}
		}
	}
	public boolean isShowVideo(){
		return CmswatConfig.isVideo(context);
	}

	public void changeViewDownload(){
		if(layout_dll!= null)
			layout_dll.setVisibility(View.VISIBLE);
		if(vv_player != null)
			vv_player.setVisibility(View.GONE);
	}

	private  Handler updateHandler = new Handler(){
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case -2:
					// The download has finished: DllUtils checks the file against newVersion and
					// newMd5, the in-progress flags are cleared, and the main screen is allowed.
					DllUtils.checkNewDll(instance, newVersion, newMd5);
					isAllCheckBool = false;
					isToMainActivty = true;
					isDownLoadOk = true;
					// Clearing isDownload lets a later updata callback start another download.
					isDownload = false;
					L.rg("dll 下載完成，進入首頁");
					// 100 falls into nextHander's default branch, which calls toMainAct. While the video
					// still plays, onCompletion goes to the main screen instead.
					if(isVideoOk)
						nextHander.sendEmptyMessage(100);
					break;
				case -1:
					L.rg("dll 下載失敗，提示重試");
					isAllCheckBool = false;
					isDownLoadOk = true;
					DialogUtil dialogUtil = new DialogUtil();
					dialogUtil.buildRetry(instance, ResUtil.getString(BaseMainVideo.this, "RG_ERROR"), new DialogUtil.RetryCallback() {
						@Override
						public void retry() {
							// Retry reruns the check when no download target is known; otherwise
							// it restarts the same download.
							if(TextUtils.isEmpty(newUrl) || TextUtils.isEmpty(newPath)){
								startCheck();
							}else{
								startDownloadDll();
							}

						}
					});
					break;
				default:
					// Any other what is a progress value shown as a percent, so 42 becomes "42%";
					// it also keeps isAllCheckBool set.
					isAllCheckBool = true;
					if (tv_status != null) {
						tv_status.setText(msg.what + "%");
					}
					break;
			}
		}
	};
	//下载地址
	public String newUrl;
	//存放路径
	public String newPath;
	//MD5值
	public String newMd5;
    //新版本
	public int newVersion;
	boolean isDownload = false;

	public ReGengDll.ReGengCheckBack regengCallback = new ReGengDll.ReGengCheckBack() {

		@Override
		public void error() {
			L.rg("熱更檢測失敗，提示錯誤並重試");
			updateHandler.sendEmptyMessage(-1);
			isToMainActivty = false;
		}

		@Override
		public void updata(String url, String path, String md5,int version) {
			L.rg("檢測到熱更，需要下載");
			isUpdata = true;
			newUrl = url;
			newPath = path;
			newMd5 = md5;
			newVersion =version;

			// isDownload stops a second updata callback from starting a parallel download until
			// case -2 clears it.
			if(isDownload){
				L.rg("出現重複線程，避免重複下載");
			}else{
				isAllCheckBool = false;
				startDownloadDll();
				isDownload = true;
			}
		}

		@Override
		public void noUpdata() {
			L.rg("未檢測到熱更，不需要下載");
			isToMainActivty = true;
			// Leaves at once if the video is done; otherwise the cleared flags let onCompletion
			// send TO_MAIN later.
			if(isVideoOk){
				toMainAct();
			}else{
				isUpdata = false;
				isAllCheckBool = false;
			}
		}


	};
	public Handler nextHander = new Handler() {

		public synchronized void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				case CHANGE_VIEW:
					changeViewDownload();
					break;
				case TO_MAIN:
					toMainAct();
					break;
				case START_DOWNLOAD:
					changeViewDownload();
					startDownloadDll();
					break;

				default:
					toMainAct();
					break;
			}
		};
	};
	abstract public void	goObbActivity();
	public void toMainAct(){

		if (isFinishing()) {
			return;
		}
		// Blocks every path to the main screen while a failed check waits for retry.
		if(!isToMainActivty){
			return;
		}

		// CmswatConfig.isObb chooses the subclass's OBB step over starting MainActivityclass
		// directly.
		if(CmswatConfig.isObb(context)){
			goObbActivity();
		}else{
			Intent intent = new Intent();
			intent.setClass(getApplicationContext(), MainActivityclass);
			startActivity(intent);
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed, so the user cannot leave this screen with it.
		if((keyCode == KeyEvent.KEYCODE_BACK)){
			return true;
		}
		return super.onKeyDown(keyCode, event);
	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
		ActivityUtil.del(this);
	}




}
