/*
 * Sends account, role and payment events to Facebook App Events through one static
 * AppEventsLogger. onCreate must run first to create the logger. The nested ACCOUNT, ROLE and PAY
 * groups fill Bundles keyed by FacebookEventInter names and log them through the shared logger.
 * upRoleInfo stores the device id in the static ID, which levelUp later sends as the account id.
 */
package com.base.utils;

import android.content.Context;
import android.os.Bundle;

import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.appevents.AppEventsLogger;
import com.quaveren.cmswat.baseapi.utils.L;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Currency;
import java.util.Date;

public class FacebookEvents implements FacebookEventInter {

    /**
     * Static fields are shared by all nested groups; appEventsLogger stays null until onCreate.
     */
    public static Context context = null;
    public static AppEventsLogger appEventsLogger;
    public static String ID;

    public static void onCreate(Context con) {

        context = con;
        appEventsLogger = AppEventsLogger.newLogger(con);
    }

    public static void event(String event) {
        event(event, null);
    }

    /**
     * Returns silently if onCreate has not run; a null Bundle logs the bare event name.
     */
    public static void event(String event, Bundle params) {

        if (appEventsLogger == null) {
            return;
        }

        if (params == null) {
            appEventsLogger.logEvent(event);
        } else {
            appEventsLogger.logEvent(event, params);
        }

    }

    /**
     * Current time as a locale-dependent string from Date.toLocaleString, used for the TIME
     * parameter.
     */
    public static String getTimestamp() {
        Date date = new Date(System.currentTimeMillis());
        return date.toLocaleString();
    }

    static public class ACCOUNT {

        /**
         * Logs two events: the plain login and a typed one, such as "nd_account_login_fb" for type
         * "fb".
         */
        public static void login(String type) {
            event(Event.ACCOUNT_LOGIN);
            event(Event.ACCOUNT_LOGIN + "_" + type);
        }

        public static void login() {
            event(Event.ACCOUNT_LOGIN);
        }

        /**
         * Sends role details as Facebook user properties, and the callback logs the server
         * response together with the channel.
         */
        public static void upRoleInfo(final String channel, final String sendType, String playerId, String roleName, String roleLevel,
                                      String vipLevel, String serverId, String serverName, String laborUnion, String imei) {
            Bundle params = new Bundle();
            params.putString("sendtype", sendType);
            params.putString("playerid", playerId);
            params.putString("rolename", roleName);
            params.putString("rolelevel", roleLevel);
            params.putString("viplevel", vipLevel);
            params.putString("serverid", serverId);
            params.putString("loginChannel", channel);
            params.putString("servername", serverName);
            params.putString("laborunion", laborUnion);
            // The imei is stored in ID for levelUp and is also set as the Facebook user id through
            // setAccountId.
            FacebookEvents.ID = imei;
            params.putString("imei", imei);
            setAccountId(FacebookEvents.ID);
            AppEventsLogger.updateUserProperties(params, new GraphRequest.Callback() {
                @Override
                public void onCompleted(GraphResponse response) {
                    if (response != null) {
                        L.fb("updateUserProperties=" + response.toString() + "=" + channel);
                    }
                }
            });
        }
        /**
         * Sets the user id only after onCreate has created the logger; otherwise the call does
         * nothing.
         */
        public static void setAccountId(String accountid){
            if (appEventsLogger!=null){

                AppEventsLogger.setUserID(accountid);
            }
        }


    }




    static public class ROLE {
        /**
         * The role id joins channel, ad id and type with underscores, for example "gp_abc_1". The
         * ad id is sent under both IMEI and FBADID.
         */
        public static void create(String adID, String type, String channel) {
            Bundle p = new Bundle();
            String roleId = channel + "_" + adID + "_" + type;
            p.putString(Param.ROLE_ID, roleId);
            p.putString(Param.IMEI, adID);
            p.putString(Param.CHANNEL, channel);
            p.putString(Param.FBADID, adID);
            p.putString(Param.TIME, getTimestamp());
            // ROLE methods call the logger directly without the null check that event() makes, so
            // onCreate must have run.
            appEventsLogger.logEvent(Event.ACCOUNT_CREATE, p);
        }
        public static void createInfo(String uid,String serviceId){
            Bundle p = new Bundle();
            p.putString(Param.UID, uid);
            p.putString(Param.SERVICE_ID, serviceId);
            appEventsLogger.logEvent(Event.ACCOUNT_CREATE_ROLE, p);
        }

        /**
         * Uses the "fb_level" parameter with the "fb_mobile_level_achieved" event name, and sends
         * the account id stored in ID by upRoleInfo.
         */
        public static void levelUp(String level,String uid,String serviceId) {
            Bundle params = new Bundle();
            params.putString("fb_level", level);
            params.putString(Param.TIME, getTimestamp());
            params.putString(Param.UID, uid);
            params.putString(Param.SERVICE_ID, serviceId);
            params.putString(Param.ACCOUNT_ID, ID);
            appEventsLogger.logEvent("fb_mobile_level_achieved", params);
        }
    }

    static public class PAY {
        public static String CHANNEL_MOL = "nd_pay_channel_mol";
        public static String CHANNEL_BLUEPAY = "nd_pay_channel_BULEPAY";
        public static String CHANNEL_CODAPAY = "nd_pay_channel_CODAPAY";
        public static String CHANNEL_GOOGLE = "nd_pay_channel_google";

        public static void order(Context context, String orderID, String itemType, String price,String simpleDateFormat,String currncy,String payChannelCode) {

        }
        public static void pay(String price, String ServiceID,String currncy, String channel,String uid,String gid,String channelId,String time) {
            Bundle params = new Bundle();
            params.putString("fb_currency", currncy);
            params.putString(Param.PAY_CHANNEL, channel);
            params.putString(Param.UID, uid);
            params.putString(Param.CHANNEL_ID, channelId);
            params.putString(Param.GID, gid);
            params.putString(Param.SERVICE_ID, ServiceID);
            // If formatting throws, the catch stores the time string exactly as passed in.
            try {
                SimpleDateFormat sdf=new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
                time=sdf.format(time);
                params.putString(Param.TIME, time);
            } catch (Exception e) {
                params.putString(Param.TIME, time);
            }

            Double.parseDouble(price);
            // The price string becomes a BigDecimal amount and the currency code goes to
            // Currency.getInstance, which throws for a code it does not know.
            appEventsLogger.logPurchase(new BigDecimal(price), Currency.getInstance(currncy), params);
            L.d("facebook event onpay=_price_" + price);

        }


    }
}
