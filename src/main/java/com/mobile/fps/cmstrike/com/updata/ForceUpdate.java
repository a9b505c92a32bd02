/*
 * Checks a server for a newer APK and, when one is offered, shows a prompt whose button opens the
 * download link. init stores the activity, channel id and callback, builds the endpoint list once,
 * and starts getApkUpdate on the thread pool. The task picks a URL by rotating mUrlIndexCount,
 * sends the installed versionCode, and parses the JSON reply on the UI thread. Results reach
 * UpdateCallback as needUpdate, NoNeedUpdate or updateFail, while start, success and failure for
 * the current host go to an optional UmengEventCallBack. All state sits on one shared instance, so
 * repeated init calls reuse the URL list and keep advancing the index.
 */
package com.mobile.fps.cmstrike.com.updata;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.mobile.fps.cmstrike.com.R;
import com.mobile.fps.cmstrike.com.net.api.NDAPI;
import com.mobile.fps.cmstrike.com.utils.ResUtil;
import com.quaveren.cmswat.baseapi.utils.L;

import java.net.URI;
import java.util.ArrayList;

import org.json.JSONObject;

public class ForceUpdate
{
	public String TAG = "ForceUpdate";
	/**
	 * Shared instance handed out by getInstance, created on its first call.
	 */
	public static ForceUpdate instance;
	PopupWindow pop_update;
	UpdateCallback callback;
	Activity act;
	TextView tv_info;
	Button btn_regen;
	String channelid = "";
	public static ForceUpdate getInstance()
	{
		if (instance == null)
		{
			instance = new ForceUpdate();
		}
		return instance;
	}
	/**
	 * Preferences file and key for a version code that counts as no update; the stored value
	 * defaults to 0 when absent.
	 */
	String sp_name = "forceUpdateSP";
        String sp_noneedUpdateVersioncode = "noneedversioncode";

            /**
             * Number of finished requests, used modulo the URL list size to pick the next
             * endpoint; with three URLs the fourth attempt returns to the first.
             */
            int mUrlIndexCount = 0;

            /**
             * Filled only on the first init from API_UPDATE, API_UPDATE1 and API_UPDATE2, in that
             * order, skipping empty values, so it holds zero to three entries.
             */
            ArrayList<String> updateUrls;
        
	public void init(Activity ppact , boolean immediately,String channelid,UpdateCallback callback)
	{
		this.act = ppact;
		this.callback = callback;
		this.channelid = channelid;
                
                // The null check keeps later init calls from re-reading resources or adding
                // duplicate entries.
                if (updateUrls == null){
                    updateUrls = new ArrayList<>();
                   String url = ResUtil.getString(act, "API_UPDATE");
                   if (url != null && !TextUtils.isEmpty(url))
                       updateUrls.add(url);
                   String url1 = ResUtil.getString(act, "API_UPDATE1");
                   if (url1 != null && !TextUtils.isEmpty(url1))
                       updateUrls.add(url1);
                   String url2 = ResUtil.getString(act, "API_UPDATE2");
                   if (url2 != null && !TextUtils.isEmpty(url2))
                       updateUrls.add(url2);
                }
		// Running on the thread pool executor keeps this task from queuing behind other AsyncTasks
		// on the serial executor.
		new getApkUpdate().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}

	public class getApkUpdate extends AsyncTask<String, Integer, String>
	{
		private String updateUrl;

		@Override
		protected void onPreExecute()
		{
			if (act == null || act.isFinishing())
			{
				// Cancelling here makes onCancelled run instead of onPostExecute.
				this.cancel(true);
			}
		}

		@Override
		protected String doInBackground(String... params)
		{
                    // For example, two URLs with mUrlIndexCount at 3 give 3 % 2 = 1, which selects
                    // the second URL.
                    updateUrl = updateUrls.get(mUrlIndexCount % updateUrls.size());
                    try {
                        // The host is kept for status reports and logs; a URL that fails to parse
                        // leaves the previous host in place.
                        currentHost = URI.create(updateUrl).getHost();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    urlConncetResult(UmengEventCallBack.START);
			String packageName = act.getPackageName();
			// Stays 0 if the package lookup fails, and is then sent as the installed version.
			int oldVersionCode = 0;
			try
			{
				oldVersionCode = act.getPackageManager().getPackageInfo(packageName, 0).versionCode;// 从android.manifest文件获取的
			}
			catch (PackageManager.NameNotFoundException e)
			{
				e.printStackTrace();
			}

			// Any exception from the request leaves res empty, which onPostExecute treats as a
			// failure.
			String res = "";
			try {
				res = NDAPI.getUpdate(act, packageName, oldVersionCode, channelid, updateUrl);
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Advanced after every attempt, successful or not, so the next task moves on to the
			// following URL.
			mUrlIndexCount += 1;

			return res;
		}

		@Override
		protected void onCancelled()
		{
			super.onCancelled();
		}

		@Override
		protected void onPostExecute(String res)
		{
			if(act!=null && !act.isFinishing()){
				if (res != null && !res.equals(""))
				{
					JSONObject obj;
					String url = "";
					String isforce = "";
					// Fields missing from the reply keep these defaults: an empty url, isforce and
					// updateword, and versioncode 0.
					int versioncode = 0;
					String updateword ="";
					try
					{
						obj = new JSONObject(res);
						if (obj.has("apkurl"))
						{
							url = obj.getString("apkurl") ;
						}
						if (obj.has("isforce"))
						{
							isforce = obj.getString("isforce") ;
						}
						if (obj.has("versioncode"))
						{
							versioncode = obj.getInt("versioncode") ;
						}
						if (obj.has("updateword"))
						{
							updateword = obj.getString("updateword") ;
						}
					}
					catch (Exception e)
					{
						e.printStackTrace();
						updateFail();
						return;
					}

					SharedPreferences sp = act.getSharedPreferences(sp_name, Context.MODE_PRIVATE);
					int noNeedVersioncode = sp.getInt(sp_noneedUpdateVersioncode, 0);
					// An empty apkurl, or a versioncode equal to the stored one, both mean no
					// update. Both branches report SUCCESS because the reply parsed.
					if ((url == null || "".equals(url)) || noNeedVersioncode == versioncode)
					{
						urlConncetResult(UmengEventCallBack.SUCCESS);
						callback.NoNeedUpdate();
					}
					else
					{
						urlConncetResult(UmengEventCallBack.SUCCESS);
						callback.needUpdate();
						// needUpdate is called before the prompt is posted to the UI thread.
						startUpdateOnUi(url, isforce, versioncode, updateword);
						
						// 这里启动强更
					}
				}
				else
				{
					updateFail();
				}
			}
		}
	}

	public int getmUrlIndexCount() {
		return mUrlIndexCount;
	}

	/**
	 * Sends startUpdate to the UI thread through runOnUiThread; it does nothing if init has not
	 * yet set the activity.
	 */
	public void startUpdateOnUi(final  String url, final  String isforce, final  int versioncode, final  String updateword){
			if(act!=null){
					act.runOnUiThread(new Runnable() {
							@Override
							public void run() {
									startUpdate(url, isforce, versioncode, updateword, act);
							}
					});
			}
	}

	// 强更
	private void startUpdate(final String url, String isForce, int versionCode, String updateWord, Context c)
	{
                // Inflates activity_regenxing, sets the message and the button label (CONFIRM when
                // the ND_OK resource is empty), then shows the view as a Dialog or a PopupWindow
                // depending on API level.
                L.d(" url="+url + ";updateword="+updateWord);
		View view = LayoutInflater.from(act).inflate(R.layout.activity_regenxing, null);
		tv_info = (TextView) view.findViewById(R.id.text11);
		btn_regen = (Button) view.findViewById(R.id.button1);

		String strOK = ResUtil.getString(c, "ND_OK") ;
		if (TextUtils.isEmpty(strOK))
		{
			strOK = "CONFIRM";
		}
		btn_regen.setText(strOK);
		btn_regen.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				Intent intent = new Intent();
				intent.setAction(Intent.ACTION_VIEW);
				// The click hands the apk url to whatever app handles ACTION_VIEW, and the prompt
				// stays open.
				intent.setData(Uri.parse(url));
				ForceUpdate.this.act.startActivity(intent);
			}
		});
		tv_info.setText(updateWord);
		// 大于6.0
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M)
		{
			L.d("ndroid.os.Build.VERSION.SDK_INT >23");
			// 建立一个dialog
			Dialog dia = new Dialog(act, R.style.MyDialog);
			dia.show();
			dia.setCancelable(false);
			dia.setContentView(view);

		}
		// 不大于6.0
		else
		{
			L.d("ndroid.os.Build.VERSION.SDK_INT < 23");
			pop_update = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			pop_update.setTouchable(true);
			final View rootview = act.getWindow().getDecorView();
			// Posting to the decor view defers showAtLocation until the view is attached, so the
			// popup has a window token to anchor on.
			rootview.post(new Runnable()
			{
				@Override
				public void run()
				{
					pop_update.showAtLocation(rootview, Gravity.CENTER, 0, 0);
				}
			});
		}

	}

	private String currentHost;
	private UmengEventCallBack umengEventCallBack;
	public void setUmengEventCallBack(UmengEventCallBack umengEventCallBack) {
		this.umengEventCallBack = umengEventCallBack;
	}
	/**
	 * Forwards the status together with currentHost; it does nothing when no listener is set.
	 */
	private void urlConncetResult(int resultType){
		if (umengEventCallBack != null)
			umengEventCallBack.onUrlConnectStatus(currentHost, resultType);
	}

	/**
	 * Reports FAILURE, then compares attempts made with the URL count. doInBackground has already
	 * incremented the index, so with three URLs the first two failures call updateFail, and a
	 * later init then tries the next URL. The third failure gives 3, which is not below 3, so
	 * NoNeedUpdate is called.
	 */
	private void updateFail() {
		urlConncetResult(UmengEventCallBack.FAILURE);
		if ( mUrlIndexCount < updateUrls.size()){
			L.d(String.format("当前强更%s失败次数%d", currentHost, mUrlIndexCount));
			callback.updateFail();
		}else {
			L.d(String.format("当前强更%s失败次数%d，直接跳过强更", currentHost, mUrlIndexCount));
			callback.NoNeedUpdate();
		}
	}

	/**
	 * Status codes for onUrlConnectStatus: START before each request, SUCCESS once a reply parses,
	 * FAILURE from updateFail.
	 */
	public interface UmengEventCallBack {
		int START =1;
		int SUCCESS =2;
		int FAILURE = 3;
		void onUrlConnectStatus(String host, int result);
	}

	public boolean isguestlogin = false;
}
