/*
 * Stores the screen density under DEVICE_DIP, which DanmukuUtil.getDp reads for text size; call
 * initScreen before creating danmaku. The density comes from the resources' metrics, not from dm.
 */
package com.mobile.fps.cmstrike.zhibo.utils;

import android.app.Activity;
import android.util.DisplayMetrics;

import com.mobile.fps.cmstrike.zhibo.Config;

public class ScreenUtil implements Config {

	public static void initScreen(Activity activity) {
		SharedPreUtil.putFloatValue(activity, "DEVICE_DIP",
				GetDisplayMetrics(activity).density);
	}

	private static DisplayMetrics GetDisplayMetrics(Activity activity) {
		DisplayMetrics dm = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		return activity.getResources().getDisplayMetrics();
	}

}
