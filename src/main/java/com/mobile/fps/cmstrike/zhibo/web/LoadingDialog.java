/*
 * Keeps one static spinner dialog. show dismisses the previous one before creating another, and it
 * prints and swallows any exception.
 */
package com.mobile.fps.cmstrike.zhibo.web;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.widget.ProgressBar;

import com.mobile.fps.cmstrike.zhibo.R;

public class LoadingDialog {
	static Dialog dialog;
	
	public static void show(Context context) {
		try {
			dismiss();
			newDialog(context);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static Dialog newDialog(final Context context) {
		Dialog dialog = new AlertDialog.Builder(context,
				R.style.CustomDialog2).create();
        ProgressBar pLoadBar = new ProgressBar(context);
		LoadingDialog.dialog = dialog;
		dialog.setCancelable(true);
		dialog.show();
		// Called after show, once the dialog's window exists, so the bare progress bar replaces
		// the alert layout.
		dialog.setContentView(pLoadBar);
		return dialog;
	}

	public static void dismiss() {
		if (null != dialog) {
			dialog.dismiss();
		}
	}

	public static void clear() {
		dismiss();
		// Dropping the static reference stops it holding the dialog's context.
		dialog = null;
	}
}
