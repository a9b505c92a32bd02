/*
 * Shows messages through one shared static Toast, changing its text on later calls so a new
 * message replaces the current one instead of queuing another toast.
 */
package com.mobile.fps.cmstrike.zhibo.utils;

import android.content.Context;
import android.widget.Toast;

public class ToastUtil {

	private static Toast mToast;
	private static int ShowTime = 2000; // toast显示的时间

	/**
	 * 设置需要显示的toast
	 */
	private static void setCurrentToast(Context context, int StringId) {
		if (mToast != null) {
			// Only the text changes here; the context passed on later calls is not used.
			mToast.setText(StringId);
		} else {
			// The application context of the first caller is kept, so no screen stays referenced.
			mToast = Toast.makeText(context.getApplicationContext(), StringId, ShowTime);
		}
	}

	/**
	 * 设置需要显示的toast
	 */
	private static void setCurrentToast(Context context, String StringId) {
		if (mToast != null) {
			mToast.setText(StringId);
		} else {
			mToast = Toast.makeText(context.getApplicationContext(), StringId, ShowTime);
		}
	}

	/**
	 * 显示Toast
	 */
	public static void showToast(Context context, int StringId) {

		setCurrentToast(context, StringId);
		// setCurrentToast always leaves mToast non-null, so show is reached safely.
		mToast.show();

	}

	/**
	 * 显示Toast
	 */
	public static void showToast(Context context, String StringId) {
		setCurrentToast(context, StringId);
		mToast.show();
	}

	/**
	 * 取消显示Toast
	 */
	public static void cancelToast() {
		if (mToast != null) {
			// The instance is kept after cancel and reused by the next showToast.
			mToast.cancel();
		}
	}
}
