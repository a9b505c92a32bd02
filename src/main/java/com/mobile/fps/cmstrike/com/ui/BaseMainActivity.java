/*
 * Hosts the Unity player as the activity's whole view and starts the cheat-package check on
 * create. Each lifecycle callback runs the Activity's own handling first and then an empty onND*
 * hook. Destroy is the exception: it stops the check and calls its hook before super. The
 * Platform* methods are hooks too, and the role and pay ones store what they receive in the shared
 * fields. The static act and instance point at the last created activity.
 */
package com.mobile.fps.cmstrike.com.ui;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;

import com.base.util.ScreenUtils;
import com.mobile.fps.cmstrike.com.plus.WaiGuaUtil;
import com.mobile.fps.cmstrike.com.utils.SystemUtil;
import com.quaveren.cmswat.baseapi.ui.BaseNDActivity;
import com.unity3d.player.UnityPlayer;

/**
 * The game's activity: shows the Unity view, runs the cheat check and forwards its lifecycle to
 * the onND* hooks. The game's scripts call the Platform*ND methods, which the subclass fills in.
 */
public class BaseMainActivity extends BaseNDActivity {
    /**
     * Set in onCreate and not cleared in onDestroy, so after destroy they still hold the old
     * activity until the next one is created.
     */
    public static Activity act;
    public static BaseMainActivity instance;

    public UnityPlayer mUnityPlayer;
    public WaiGuaUtil waiGuaUtil;
    /**
     * Created along with the activity, so it is bound to the main thread's looper. onDestroy
     * removes the check's runnable from this same handler.
     */
    Handler handler = new Handler();

    // The current role, and the pay data the subclass sends with orders.
    public String playerid1 = "";
    public String rolename1 = "";
    public String rolelevel1 = "";
    public String serverid1 = "";
    public String price1 = "";
    public String symbol = "USD";
    public String ext = "";
    public String regist = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        act = this;
        instance = this;
        mUnityPlayer = new UnityPlayer(this);
        setContentView(mUnityPlayer);
        ScreenUtils.changeScreenRate(this, mUnityPlayer);
        mUnityPlayer.requestFocus();
        // The check gets the same handler that onDestroy later clears of its checkWaigua runnable.
        waiGuaUtil = new WaiGuaUtil(this, handler);
        waiGuaUtil.getWaiguaPackages();
    }

    @Override
    protected void onPause() {
        super.onPause();
        onNDPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        onNDResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
        onNDStop();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        onNDRestart();
    }

    @Override
    protected void onDestroy() {
        // Removing checkWaigua before the hook and super keeps a posted check from running against
        // a destroyed activity.
        handler.removeCallbacks(waiGuaUtil.checkWaigua);
        onNDDestroy();
        super.onDestroy();
    }

    public String getChannelid() {
        return SystemUtil.getChannelid(this);
    }

    public String getGameId() {
        return SystemUtil.getGameid(this);
    }

    /** Opens this app's page in the store. */
    public void PlatFormRate() {
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));
    }

    public void onNDPause() {
    }

    public void onNDResume() {
    }

    public void onNDStop() {
    }

    public void onNDRestart() {
    }

    public void onNDDestroy() {
    }

    public void onNDActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void PlatformInitND() {
    }

    public void PlatformLoginND() {
    }

    public void PlatformLogoutND() {
    }

    public void PlatformCreateInfoND(String sendType) {
    }

    /**
     * Keeps only the player id, role name, level and server id. The VIP level, server name and
     * union are dropped unless a subclass uses them, and an override that skips super leaves the
     * stored fields stale.
     */
    public void PlatformRoleInfoND(String sendType, String playerId, String roleName, String roleLevel,
                                   String vipLevel, String serverId, String serverName, String laborUnion) {
        playerid1 = playerId;
        rolename1 = roleName;
        rolelevel1 = roleLevel;
        serverid1 = serverId;
    }

    public void PlatformPayND(String ProductId, String ProductName, String OrderID, String price, String serverId, String roleId,
                              String accountId, String userInfo, String userSign, String userName) {
        // Keeps only the price for the order; symbol stays at its "USD" default unless a subclass
        // changes it.
        price1 = price;
    }

    public void PlatformExitGameND() {
    }

    public void PlatformExitCallbackND() {
    }

    public void PlatformOpenZhiboND(String Extra) {
    }

    public void PlatformShareND(String sImageNameND) {
    }

    public void PlatformLevelUpND(String level) {
    }

    public void PlatformOpenQQND(String OpenWay) {
    }

    public void PlatformOpenURLND(String url) {
    }

    public void PlatformRegistNotifyND(String game) {
    }

    public void PlatformUnRegistNotifyND(String game) {
    }

    /**
     * Returns null by default, so callers must handle a missing id unless a subclass returns one.
     */
    public String PlatformSdkIdND() {
        return null;
    }
}
