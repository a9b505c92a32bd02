/*
 * Shows short toasts from a resource id or text, and tracks at most one long toast that can be
 * cancelled later.
 */
package com.quaveren.cmswat.baseapi.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * Short toasts; the one shown by showToastCanDestory is kept so that destorycacel can take it away.
 */
public class ToastUtil {
    static Toast cancelable;

    public static void showToast(Context context, int resId) {
        Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
    }

    public static void showToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    public static void showToastCanDestory(Context context, String message) {
        // Any earlier cancellable toast is cancelled first, so only the newest one stays tracked.
        destorycacel();
        cancelable = Toast.makeText(context, message, Toast.LENGTH_LONG);
        cancelable.show();
    }

    public static void destorycacel() {
        if (cancelable != null) {
            cancelable.cancel();
            // Cleared so a second call does nothing.
            cancelable = null;
        }
    }
}
