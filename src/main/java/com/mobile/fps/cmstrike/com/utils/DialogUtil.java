/*
 * Shows a blocking retry dialog. setCancelable(false) leaves the retry button as the only way out,
 * and pressing it hands control to the caller's callback, which must not be null.
 */
package com.mobile.fps.cmstrike.com.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.mobile.fps.cmstrike.com.R;

public class DialogUtil {

    public interface RetryCallback {
        void retry();
    }

    /** Shows the message with one retry button; the dialog cannot be dismissed otherwise. */
    public void buildRetry(Activity activity, String message, final RetryCallback callback) {
        new AlertDialog.Builder(activity).setMessage(message).setCancelable(false)
                .setPositiveButton(activity.getString(R.string.str_retry), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callback.retry();
                    }
                }).show();
    }
}
