/*
 * Holds OBB download settings in static fields and starts ObbDownloaderActivity with them as
 * intent extras. setData(int,int,String) fills the fields from code, and setData(Intent) reads
 * them back from the four INTENT_ keys. startObb decides whether the launch carries the OBB
 * extras. If the launch throws, it falls back to starting the class named by nextActivity through
 * reflection.
 */
package com.mobile.fps.cmstrike.com.plus.obb;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

public class GoogleObbSDK {
	public static String INTENT_ISOBB = "intent_isobb";
	public static String INTENT_VERSIONCODE = "intent_version_code";
	public static String INTENT_OBBSIZE = "intent_obb_size";
	public static String INTENT_NEXTACT = "intent_next_activity";

	public static boolean isOBB = false;
	public static int versionCode = 0;
	public static int obbSize = 0;
	public static String nextActivity = "";

	public static void setPublishKey(String publishKey) {
		GoogleDownloaderService.BASE64_PUBLIC_KEY = publishKey;
	}

	/**
	 * A static method, not a constructor, despite sharing the class name; it only forwards to
	 * setData.
	 */
	public static void GoogleObbSDK(int versionCode, int obbSize, String nextActivity) {

		setData(versionCode, obbSize, nextActivity);

	}

	public static void setData(Intent intent){
		isOBB = intent.getBooleanExtra(INTENT_ISOBB, false);
		versionCode = intent.getIntExtra(INTENT_VERSIONCODE, 0);
		obbSize = intent.getIntExtra(INTENT_OBBSIZE, 0);
		// getStringExtra returns null when the key is absent, so nextActivity can become null
		// here.
		nextActivity  = intent.getStringExtra(INTENT_NEXTACT);
	}

	public static void setData(int versionCode, int obbSize, String nextActivity){
		// Any zero or empty argument leaves every field, including isOBB, unchanged.
		if(versionCode ==0 ||  obbSize ==0 ||  TextUtils.isEmpty(nextActivity))return;
		isOBB = true;
		GoogleObbSDK.versionCode = versionCode;
		GoogleObbSDK.obbSize = obbSize;
		GoogleObbSDK.nextActivity = nextActivity;
	}


	public static void startObb(Context ctx, boolean isObb, int version, long size,String nextActivity)
	{
		if(ctx == null)
			return;
		try {

			Intent intent = new Intent(ctx,ObbDownloaderActivity.class);
			// The isObb argument is overridden to false unless setData has stored all three
			// values; the version, size and nextActivity arguments themselves are not checked.
			if(GoogleObbSDK.versionCode == 0 ||  GoogleObbSDK.obbSize ==0 ||  TextUtils.isEmpty(GoogleObbSDK.nextActivity))
				isObb = false;
			intent.putExtra(INTENT_ISOBB, isObb);
			if(!isObb){
				ctx.startActivity(intent);
				return;
			}
			intent.putExtra(INTENT_NEXTACT,nextActivity );
			// The long size is narrowed to int to match setData(Intent), which reads it back with
			// getIntExtra.
			intent.putExtra(INTENT_OBBSIZE, (int) size);
			intent.putExtra(INTENT_VERSIONCODE, version);

			ctx.startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
			try {
				startNext(ctx);
			} catch (Exception e1) {
				e1.printStackTrace();
			}
		}

	}

	public static void startNext(Context ctx)  {
		try {
			ctx.startActivity(new Intent(ctx,getNextAct()));
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
	}

	public static Class<?> getNextAct() throws ClassNotFoundException {
		// Returns null when no class name is set; Class.forName throws ClassNotFoundException for
		// an unknown name, which startNext catches.
		if(TextUtils.isEmpty(nextActivity))return null;
		return Class.forName(nextActivity);
	}

	public static int getCode(){
		return versionCode;
	}

	public static long getSize(){
		return obbSize;
	}

}
