/* Stand-in for the Facebook SDK's FacebookSdk (com.facebook:facebook-core): initialisation only. */
package com.facebook;

import android.content.Context;
import android.util.Log;

public final class FacebookSdk {
    public static void sdkInitialize(Context context) {
        Log.d("FacebookSdk", "initialized for " + context.getPackageName());
    }

    public static void setIsDebugEnabled(boolean enabled) {
        Log.d("FacebookSdk", "debug logging " + enabled);
    }
}
