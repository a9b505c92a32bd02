/*
 * Sends app events to Facebook through one static AppEventsLogger. init must run before any other
 * call, because the logger field starts as null and every logging method dereferences it. The pay,
 * ad and paySuccess methods add a "time" entry from DateTime to the caller's Bundle, so that
 * Bundle is changed in place. paySuccess records a standard purchase and then a custom event with
 * the same stamped Bundle.
 */
package com.base.analytic;

import android.content.Context;
import android.os.Bundle;

import com.facebook.appevents.AppEventsLogger;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Currency;
import java.util.Date;
import java.util.Locale;

public class FacebookAnalyticsUtil {
    /**
     * Set by init with the given context; stays null until then.
     */
    private static AppEventsLogger appEventsLogger;

    //创建新角色
    public static void CreateNewRole(Bundle data) {
        appEventsLogger.logEvent("android_create_new_role", data);
    }

    //第一次打开游戏
    public static void firstOpen() {
        appEventsLogger.logEvent("android_first_open", new Bundle());
    }

    //充值记录
    public static void pay(Bundle data) {
        data.putString("time", DateTime());
        appEventsLogger.logEvent("android_pay_history_record", data);
    }

    //广告相关
    public static void AdsLoadFail(Bundle data) {
        data.putString("time", DateTime());
        appEventsLogger.logEvent("android_ads_load_fail", data);
    }

    public static void AdsLoadSuccess(Bundle data) {
        data.putString("time", DateTime());
        appEventsLogger.logEvent("android_ads_load_success", data);
    }

    public static void init(final Context context) {
        appEventsLogger = AppEventsLogger.newLogger(context);
    }

    /**
     * 上传渠道id
     */
    public static void login(String spid) {
        Bundle data = new Bundle();
        // The channel id goes out under the key "channel_id" in a fresh Bundle.
        data.putString("channel_id", spid);
        appEventsLogger.logEvent("android_channel_id", data);
    }

    //充值成功
    public static void paySuccess(String amountStr, Bundle bundle, String currency) {
        bundle.putString("time", DateTime());
        // new BigDecimal throws NumberFormatException for a non-numeric amountStr, for example
        // "1,99". An empty currency string falls back to USD; otherwise the code must be a valid
        // ISO 4217 code for Currency.getInstance.
        appEventsLogger.logPurchase(
                new BigDecimal(amountStr),
                (currency.length() == 0) ? Currency.getInstance("USD") : Currency.getInstance(currency),
                bundle);
        appEventsLogger.logEvent("android_pay_success_record", bundle);
    }


    /**
     * Formats the current moment in the device's default time zone and locale as a 19-character
     * "yyyy-MM-dd HH:mm:ss" string with a 24-hour clock; a new formatter on each call means no
     * SimpleDateFormat state is shared between threads.
     */
    public static String DateTime() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        return sdf.format(new Date());
    }
}
