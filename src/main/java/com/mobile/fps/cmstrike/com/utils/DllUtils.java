package com.mobile.fps.cmstrike.com.utils;

import android.app.Activity;
import android.content.Context;

import com.quaveren.cmswat.baseapi.utils.L;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ByteArrayOutputStream;

/**
 * The hot-update dll: ReGengDll names the download file (DOWNLOAD); a checked download becomes
 * the dll the game loads (DLL) and its version is stored where ReGengDll reads it.
 */
public class DllUtils {
    static final String DOWNLOAD = "Assembly-CSharp.dll1";
    static final String DLL = "Assembly-CSharp.dll";

    /** Removes a download left unfinished. */
    public static void del(Context context) {
        new File(context.getFilesDir(), DOWNLOAD).delete();
    }

    /** Removes the dll in place before a newer one is fetched. */
    public static void delOld(Context context) {
        new File(context.getFilesDir(), DLL).delete();
    }

    public static void checkNewDll(Activity activity, int version, String md5) {
        File download = new File(activity.getFilesDir(), DOWNLOAD);
        try {
            String actual = NDMD5Utils.MD5(read(download));
            if (!actual.equalsIgnoreCase(md5)) {
                L.rg("dll md5 " + actual + " != " + md5);
                download.delete();
                return;
            }
            if (!download.renameTo(new File(activity.getFilesDir(), DLL))) {
                L.rg("dll not moved in place");
                return;
            }
            activity.getSharedPreferences("dllversionWeb", Context.MODE_PRIVATE).edit().putInt("nowdllversioncode", version).commit();
        } catch (IOException e) {
            L.rg("dll check " + e);
        }
    }

    static byte[] read(File file) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (InputStream in = new FileInputStream(file)) {
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) bytes.write(buf, 0, n);
        }
        return bytes.toByteArray();
    }
}
