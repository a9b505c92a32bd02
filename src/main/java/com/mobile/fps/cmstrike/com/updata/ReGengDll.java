/*
 * Asks the server whether a newer DLL build exists and reports the answer through ReGengCheckBack.
 * The two-argument constructor stores the activity and callback and starts CheckUpdataTask at
 * once. Its onPreExecute fills the outer fields with the current DLL version, type, area,
 * secondary version and APK versionCode. doInBackground sends them through NDAPI.getDll, and
 * onPostExecute parses the reply on the UI thread, calling updata, noUpdata or error.
 */
package com.mobile.fps.cmstrike.com.updata;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.widget.Toast;

import com.mobile.fps.cmstrike.com.net.api.NDAPI;
import com.mobile.fps.cmstrike.com.utils.ResUtil;
import com.quaveren.cmswat.baseapi.utils.L;

import java.io.File;

import org.json.JSONObject;

public class ReGengDll
{

	public Activity act;
	public String dlltype = "";
	public String area = "";
	public String version2 = "";
        int apkVersioncode = 0;
	/**
	 * Version sent to the server and compared with its reply; set in onPreExecute.
	 */
	int nowdllversioncode = 0;
	int dllversionWeb = 0;
	/**
	 * Keeps its previous value when a reply carries no md5, and is empty before the first one.
	 */
	String dllMd5 = "";
	public ReGengCheckBack checkCallBack;
	public ReGengDownBack downLoadCallback;
	/**
	 * Creates an instance without starting any check.
	 */
	public ReGengDll(){}
	public ReGengDll(Activity ppact, ReGengCheckBack checkBack){
		this.act = ppact;
		this.checkCallBack = checkBack;
		new CheckUpdataTask(checkCallBack).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}

	public class CheckUpdataTask extends AsyncTask<String, Integer, String>
	{

		public ReGengCheckBack checkCallBack;

		public CheckUpdataTask(ReGengCheckBack checkBack)
		{
			this.checkCallBack = checkBack;
		}

		@Override
		protected String doInBackground(String... params)
		{
			String res = "";
			try
			{
				// Exceptions are logged and leave res empty, so parsing it fails in onPostExecute.
				res = NDAPI.getDll(act, dlltype, area, nowdllversioncode, version2,apkVersioncode);

			}
			catch (Exception e)
			{
				L.rg("dll" + e.toString());
			}
			return res;
		}

		@Override
		protected void onPreExecute()
		{
			super.onPreExecute();
			nowdllversioncode = Integer.parseInt(ResUtil.getString(act  ,"RG_VERSION_CODE"));
			int tmp_nowdllversioncode = act.getSharedPreferences("dllversionWeb", Context.MODE_PRIVATE).getInt("nowdllversioncode", 0);
			// Keeps the larger of the bundled and saved versions: resource 5 with saved 7 gives 7,
			// while saved 0 keeps 5.
			if(tmp_nowdllversioncode>=nowdllversioncode){
				nowdllversioncode = tmp_nowdllversioncode;
			}
			dlltype = ResUtil.getString(act  ,"RG_TYPE");
			area = ResUtil.getString(act  ,"RG_AREA");
			version2 = ResUtil.getString(act  ,"RG_VERSION2");
                        
                        try
            {
                ReGengDll.this.apkVersioncode = act.getPackageManager().getPackageInfo(act.getPackageName(), 0).versionCode;// 从android.manifest文件获取的
            }
            catch (PackageManager.NameNotFoundException e)
            {
                e.printStackTrace();
            }
            
			L.rg("nowdllversioncode" + nowdllversioncode);
			L.rg("dlltype" + dlltype);
			L.rg("area" + area);
			L.rg("version2" + version2);
		}

		@Override
		protected void onPostExecute(String res)
		{
			super.onPostExecute(res);
			JSONObject obj;
			try
			{
				obj = new JSONObject(res);
				int result = obj.getInt("result");
				// A non-zero result shows a toast and is reported as noUpdata.
				if(result==0){
					dllversionWeb = obj.getInt("version");
					String url = obj.getString("link");
					if(obj.has("md5")){
						dllMd5 = obj.getString("md5");
					}else{
						L.rg("没有md5");
					}
					L.rg("dllversionWeb:" + dllversionWeb + "nowdllversioncode:" + nowdllversioncode);
					// Strictly greater is required, so server 8 against current 7 triggers updata,
					// while equal versions do not.
					if (dllversionWeb > nowdllversioncode)
					{
						// The target is a fixed file name in the app's internal files directory.
						String save_path =act.getFilesDir()+ File.separator+  "Assembly-CSharp.dll1";
						L.rg("下载地址:" + url);
						L.rg("存储地址:" + save_path);
						checkCallBack.updata(url, save_path, dllMd5,dllversionWeb);
					}
					else
					{
						L.rg("无需下载");
						checkCallBack.noUpdata();
					}
				}else{
					Toast.makeText(act, "没有此渠道的更新，请联系管理员配置", Toast.LENGTH_SHORT).show();
					checkCallBack.noUpdata();
				}
			}
			catch (Exception e)
			{
				L.rg("aaa" + e.toString());
				// Any parse or field error becomes noUpdata when some network is connected and
				// error when none is.
				if(isNetworkAvailable(act)){
					checkCallBack.noUpdata();
				}else{
					checkCallBack.error();
				}

			}
		}

	}

	/**
	 * Returns true as soon as any network from getAllNetworkInfo is CONNECTED. It returns false
	 * when the service is missing or nothing is connected.
	 */
	public boolean isNetworkAvailable(Activity act)
	{
		Context context = act.getApplicationContext();
		// 获取手机所有连接管理对象（包括对wi-fi,net等连接的管理）
		ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (connectivityManager == null)
		{
			return false;
		}
		else
		{
			// 获取网络连接管理的对象
			NetworkInfo[] info = connectivityManager.getAllNetworkInfo();
			if (info != null && info.length > 0)
			{
				for (int i = 0; i < info.length; i++)
				{
					if (info[i].getState() == NetworkInfo.State.CONNECTED)
					{
						return true;
					}
				}
			}
		}
		return false;
	}
	public interface ReGengCheckBack
	{
		/**
		 * Receives the link, the save path, the md5 (possibly empty) and the server version.
		 */
		void updata(String url, String save_path,String md5,int version);
		void noUpdata();
		void error();
	}
	public interface ReGengDownBack
	{
		void rgComplete();
		void noNeed();
	}
}
