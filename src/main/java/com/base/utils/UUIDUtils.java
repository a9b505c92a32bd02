package com.base.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.text.TextUtils;

import com.base.nd.utils.Utils;
import com.quaveren.cmswat.baseapi.utils.L;

import java.util.UUID;

/**
 * This device's stable id, the machine code ("mcode") the servers know it by: made once from the
 * system's ANDROID_ID, or at random where the system gives none, and kept in this app's preferences.
 * Without a context given (setContext or buidleID) it uses the running application.
 */
public class UUIDUtils {
    private static Context context;
    private static CheckPermission checkPermission;
    private static String uuid;

    public static void setContext(Context con) {
        context = con.getApplicationContext();
    }

    public static void setCheckPermissionListener(CheckPermission listener) {
        checkPermission = listener;
    }

    public static UUIDUtils buidleID(Context con) {
        setContext(con);
        getUUID();
        return new UUIDUtils();
    }

    /**
     * Goes on to the listener only when this device's id is at hand.
     */
    public void check() {
        if (TextUtils.isEmpty(getUUID())) {
            L.d("UUIDUtils: no device id");
            return;
        }
        if (checkPermission != null) {
            checkPermission.ok();
        }
    }

    /**
     * "" while no context is at hand.
     */
    public static String getUUID() {
        if (context == null && Utils.getApp() != null) {
            setContext(Utils.getApp());
        }
        if (uuid == null && context != null) {
            SharedPreferences sp = context.getSharedPreferences("nd_uuid", Context.MODE_PRIVATE);
            String id = sp.getString("uuid", null);
            if (id == null) {
                String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
                id = TextUtils.isEmpty(androidId) ? UUID.randomUUID().toString()
                        : UUID.nameUUIDFromBytes(androidId.getBytes()).toString();
                sp.edit().putString("uuid", id).commit();
            }
            uuid = id;
        }
        return uuid == null ? "" : uuid;
    }

    public interface CheckPermission {
        void ok();
    }
}
