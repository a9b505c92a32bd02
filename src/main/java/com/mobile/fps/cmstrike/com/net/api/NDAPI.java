package com.mobile.fps.cmstrike.com.net.api;

import android.content.Context;

import com.mobile.fps.cmstrike.com.utils.NDMD5Utils;
import com.mobile.fps.cmstrike.com.utils.ResUtil;
import com.mobile.fps.cmstrike.com.utils.SystemUtil;

import java.net.URLEncoder;

/**
 * The server calls of the launch chain and the account. Requests are forms; signed ones carry
 * "time" and "sign", the MD5 of their values in order followed by the key.
 */
public class NDAPI {
    public static final String URL_WAIGUA = "cmbox/waigua/getWaiGua.php";
    public static final String URL_DLL = "cmbox/dll/checkDll.php";

    public static class ACCOUNT {
        public static String login(Context context, String url, String key, String gameid, String name, String password) throws Exception {
            String time = time();
            return NDBaseHttpUtils.Http.post(context, url, form("gameid", gameid, "username", name, "password", password,
                    "time", time, "sign", NDMD5Utils.MD5(gameid + name + password + time + key)));
        }

        public static String regist(Context context, String url, String key, String gameid, String mcode) throws Exception {
            String time = time();
            return NDBaseHttpUtils.Http.post(context, url, form("gameid", gameid, "mcode", mcode,
                    "time", time, "sign", NDMD5Utils.MD5(gameid + mcode + time + key)));
        }
    }

    /** The cheat list: "s", the check interval in seconds, and "pack", the listed packages. */
    public static String getWaiGua(Context context) throws Exception {
        return NDBaseHttpUtils.Http.get(context, ResUtil.getString(context, "API_HEAD") + URL_WAIGUA + "?"
                + form("gameid", SystemUtil.getGameid(context), "channelid", SystemUtil.getChannelid(context)));
    }

    /** The newest apk for this package at the given update URL. */
    public static String getUpdate(Context context, String packageName, int versionCode, String channelid, String url) throws Exception {
        return NDBaseHttpUtils.Http.get(context, url + "?"
                + form("packagename", packageName, "versioncode", "" + versionCode, "channelid", channelid));
    }

    /** The newest hot-update dll for this type and area. */
    public static String getDll(Context context, String type, String area, int version, String version2, int apkVersion) throws Exception {
        return NDBaseHttpUtils.Http.get(context, ResUtil.getString(context, "API_HEAD") + URL_DLL + "?"
                + form("type", type, "area", area, "version", "" + version, "version2", version2, "apkversion", "" + apkVersion));
    }

    static String time() {
        return String.valueOf(System.currentTimeMillis() / 1000);
    }

    static String form(String... pairs) throws Exception {
        StringBuilder form = new StringBuilder();
        for (int i = 0; i < pairs.length; i += 2) {
            if (i > 0) form.append('&');
            form.append(pairs[i]).append('=').append(URLEncoder.encode(pairs[i + 1] == null ? "" : pairs[i + 1], "UTF-8"));
        }
        return form.toString();
    }
}
