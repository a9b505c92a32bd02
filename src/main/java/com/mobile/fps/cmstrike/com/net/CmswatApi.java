package com.mobile.fps.cmstrike.com.net;

public class CmswatApi {
    /** Name of the mipmap shown as the loading icon on the launch screen. */
    public static final String APP_LOADING = "app_loading";
}
