/*
 * Periodically checks whether any running app process carries a package named in a string fetched
 * from the server. start fetches that string and a check interval through NDAPI.getWaiGua on a new
 * thread, then schedules checkWaigua on the given handler. Each run of checkWaigua either
 * refetches (string still empty) or launches DetectWaiguaTask, then reposts itself. The task reads
 * the process list on the calling thread, scans it in the background and calls Notify.toWaigua on
 * a match. time_check and packet_name are shared between the fetch thread and the handler.
 */
package com.mobile.fps.cmstrike.com.plus;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.text.TextUtils;

import com.mobile.fps.cmstrike.com.Notify;
import com.mobile.fps.cmstrike.com.net.api.NDAPI;
import com.quaveren.cmswat.baseapi.utils.L;

import java.util.List;

import org.json.JSONObject;

public class WaiGuaUtil {
	public Activity act;
	public Handler handler;
	public WaiGuaUtil(Activity act, Handler handler) {
		
		this.act = act;
		this.handler = handler;
	}

	/**
	 * When false, start does nothing, so no fetch or polling begins.
	 */
	public boolean isOpenCheck = true;
	
	public String packet_name;
	/**
	 * Interval in seconds between checks; 0 stops the polling loop.
	 */
	public int time_check = 0;
	public void start(){
		if(isOpenCheck){
			getWaiguaPackages();
		}
	}
	
	public Runnable checkWaigua = new Runnable() {
		
		@Override
		public void run() {
			// A zero interval ends the loop here, because nothing is reposted.
			if(time_check ==0){
				return;
			}
			if(TextUtils.isEmpty(packet_name)){
				getWaiguaPackages();
			}else{
				detect();
			}
			
			// Reposts itself, so with an interval of 5 the check runs every 5000 ms until
			// time_check becomes 0.
			handler.postDelayed(this, time_check * 1000);
		}
	}; 
	
	
	public void getWaiguaPackages(){
		// Skips the fetch once a package string is held, so repeated calls from checkWaigua stop
		// after one success.
		if(TextUtils.isEmpty(packet_name)){
			new Thread(){
				public void run() {
					try {
						String result = NDAPI.getWaiGua(act);
						JSONObject json = new JSONObject(result);
						// The JSON must carry an int "s" and a string "pack"; a missing key
						// throws, and the catch skips the scheduling below.
						time_check = json.getInt("s");
						packet_name = json.getString("pack");
						
						// Removing first keeps only one pending checkWaigua even if fetches
						// overlap.
						handler.removeCallbacks(checkWaigua);
						handler.postDelayed(checkWaigua, time_check * 1000);
					} catch (Exception e) {
						e.printStackTrace();
					}
				};
			}.start();
		}
	}
	
	public void detect(){
		if(TextUtils.isEmpty(packet_name)){
			return;
		}
		new DetectWaiguaTask().execute();
	}
	
	
	
	public class DetectWaiguaTask extends AsyncTask<Void, Integer, Boolean>{
		List<ActivityManager.RunningAppProcessInfo> appProcessList;
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// onPreExecute runs on the thread that called execute, so the process list is taken
			// there and only scanned in doInBackground.
			ActivityManager am = (ActivityManager)act.getSystemService(Context.ACTIVITY_SERVICE);
			appProcessList = am.getRunningAppProcesses();
		}
		@Override
		protected Boolean doInBackground(Void... params) {
			boolean isWaiguaFore = false;
			
			for (ActivityManager.RunningAppProcessInfo appProcess : appProcessList) 
			{
				String[] pkgList = appProcess.pkgList;
				for (int i = 0; i < pkgList.length; i++) 
				{
					String pkgName = pkgList[i];
					// This is a substring test against the whole server string: a running package
					// "com.a.b" matches when pack is "com.a.b,com.x.y". The loops keep scanning
					// after a hit.
					if(packet_name.contains(pkgName)){
						L.d("find waigua");
						isWaiguaFore = true;
					}
				}
			}
			
			return isWaiguaFore;
		}
		
		@Override
		protected void onPostExecute(Boolean result) {
			if(result){
				L.d("有外挂");
				Notify.toWaigua();
			}else{
				L.d("无外挂"+ System.currentTimeMillis());
			}
			
		}
	}
	
	
	
}
