/*
 * Names the event and parameter strings that FacebookEvents sends to the Facebook app-events
 * logger. Event holds event names and Param holds bundle keys. FacebookEvents.ACCOUNT.login builds
 * the suffixed login names by joining a type to ACCOUNT_LOGIN, so type "gg" yields the same string
 * as ACCOUNT_LOGIN_GG.
 */
package com.base.utils;

public interface FacebookEventInter {
  class Event {
    public static String ACCOUNT_LOGIN = "nd_account_login";
    public static String ACCOUNT_LOGIN_GG = "nd_account_login_gg";
    public static String ACCOUNT_LOGIN_FB = "nd_account_login_fb";

    public static String ACCOUNT_LOGIN_GUEST = "nd_account_login_guest";
    public static String ACCOUNT_CREATE = "nd_account_create";
    public static String ACCOUNT_CREATE_ROLE = "nd_account_create_role";
  }
  class Param{
    /**
     * Keys for the Bundle parameters attached to events; ROLE and PAY in FacebookEvents put values
     * under these names.
     */
    public static String CHANNEL = "nd_channel";
    public static String CHANNEL_ID = "nd_channel_id";
    public static String GID = "nd_game_id";
    public static String ACCOUNT_ID = "nd_account_id";

    public static String ROLE_ID = "nd_role_id";
    public static String UID = "nd_role_uid";
    public static String SERVICE_ID = "nd_service_id";
    public static String PAY_CHANNEL = "nd_pay_channel";
    public static String PRICE = "nd_price";

    public static String TIME = "nd_time";
    public static String IMEI = "nd_imei";
    public static String FBADID = "nd_fbadid";

  }
}
