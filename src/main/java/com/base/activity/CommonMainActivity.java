/*
 * Main game activity that links the game's platform calls to login, Google Play in-app billing,
 * analytics, Facebook and Google Play Games. A pay call stores the price and product, then on the
 * UI thread fetches a temporary server order on a background thread while it launches the billing
 * flow for the SKU mapped from the product ID. The purchase listener reports the result, asks the
 * server to deliver goods with the purchase token, logs analytics and consumes the purchase.
 * Billing is set up in onCreate only when Google server support is on; after setup a broadcast
 * receiver and an inventory query consume any listed product still owned. Inherited fields such as
 * price1, playerid1 and serverid1, plus prodctid and refrenceId, carry state from the pay call to
 * the later callbacks that report it.
 */
package com.base.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;

import com.base.analytic.AnalyticsTools;
import com.base.analytic.FacebookAnalyticsUtil;
import com.base.analytic.TP2SdkTools;
import com.base.app.CommonAPP;
import com.base.bean.RoleInfo;
import com.base.http.CommonAPI;
import com.base.util.IabBroadcastReceiver;
import com.base.util.IabHelper;
import com.base.util.IabResult;
import com.base.util.Inventory;
import com.base.util.Purchase;
import com.base.utils.FacebookEvents;
import com.base.utils.UUIDUtils;
import com.google.gson.Gson;
import com.mobile.fps.cmstrike.com.Notify;
import com.mobile.fps.cmstrike.com.net.en.model.GetPayRecord;
import com.mobile.fps.cmstrike.com.net.en.model.PayRecord;
import com.mobile.fps.cmstrike.com.ui.BaseMainActivity;
import com.mobile.fps.cmstrike.com.utils.SharedPreUtil;
import com.mobile.fps.cmstrike.com.utils.SystemUtil;
import com.mobile.fps.cmstrike.zhibo.ZhiboSDK;
import com.quaveren.cmswat.baseapi.utils.L;
import com.quaveren.cmswat.baseapi.utils.ToastUtil;
import com.belrador.gamesdk.game.FacebookManager;
import com.belrador.gamesdk.game.GoogleGameManager;

import d.nd_universal_base.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.Executors;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implementing IabBroadcastListener lets the receiver registered in initGooglePay call
 * receivedBroadcast when purchases change.
 */
public class CommonMainActivity extends BaseMainActivity implements IabBroadcastReceiver.IabBroadcastListener {
    /**
     * Request code passed to launchPurchaseFlow; onActivityResult uses it to tell a purchase
     * result from other results when the billing helper does not take it.
     */
    static final int RC_REQUEST = 10001;
    IabBroadcastReceiver mBroadcastReceiver;
    IabHelper mHelper;
    /**
     * Read once when the activity is constructed and handed to IabHelper in initGooglePay.
     */
    String base64EncodedPublicKey = CommonAPP.getKey();
    String TAG = "googlepay";
    /**
     * Product ID of the latest pay call, set in toGooglePay and sent by http_buy when the result
     * is reported.
     */
    String prodctid = "";
    String price = "";
    String productName = "";
    /**
     * SKUs from the google_products resource, filled by initProudctMap; the inventory listener
     * consumes any of these that is still owned.
     */
    public ArrayList<String> IDs = new ArrayList<>();
    public static final int REQUEST_LOGIN = 7777;
    public SharedPreferences loginType;
    public AlertDialog alertDialog;
    String orderId = "";

    /**
     * Order ID from the temporary-order reply parsed in toGooglePay; http_verify sends it with the
     * delivery request, so it keeps the previous value until a reply parses.
     */
    String refrenceId = "";
    int testkey = 0;
    public RoleInfo roleinfo;
    /**
     * Set by PlatformCreateInfoND and read by PlatformRoleInfoND; nothing in this class sets it
     * back to false, so each later role-info call also counts as a new role.
     */
    boolean isNewCreateRoleInfo = false;
    /**
     * UID returned by the login activity, sent with the temporary-order request in toGooglePay.
     */
    public String SDKUID = "";
    /**
     * When true, toGooglePay hands the purchase to toABEPay instead of the billing helper.
     */
    public boolean isABEpay = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The TP2 SDK is started before billing setup; without Google server support, mHelper and
        // productMaps stay null and no billing setup runs.
        super.onCreate(savedInstanceState);
        TP2SdkTools.get().init();
        setGooglePayParams();
        if (CommonAPP.isSupportGoogleServer) {
            initGooglePay();
            initProudctMap();
        }
        // The "type" key in this file is set to "guest" by onActivityResult.
        loginType = getSharedPreferences("loginType", MODE_PRIVATE);
    }

    /**
     * 创建角色
     */
    @Override
    public void PlatformCreateInfoND(String sendType) {
        // Only records that a role was just created; PlatformRoleInfoND acts on it when the role
        // details arrive.
        isNewCreateRoleInfo = true;
    }

    /**
     * 支付
     */

    @Override
    public void PlatformPayND(String ProductId, String ProductName, String OrderID, String price, String serverId, String roleId,
                              String accountId, String userInfo, String userSign, String userName) {
        // Both this.price and the inherited price1 are set, but the later reports read price1;
        // productName is stored and not sent anywhere in this class.
        final String productId = ProductId;
        final String oPrice = price;
        this.price = price;
        price1 = price;
        this.productName = ProductName;

        // toGooglePay runs on the UI thread, where it launches the purchase flow; without Google
        // server support only a toast is shown.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (CommonAPP.isSupportGoogleServer) {
                    toGooglePay(productId, oPrice);
                } else {
                    ToastUtil.showToast(CommonMainActivity.this, getString(R.string.not_supprot_google_server));
                }

            }
        });
    }

    /**
     * Same as the ten-argument version but without the serverless check, so it always calls
     * toGooglePay; OrderId and the server, role and account arguments are not used.
     */
    public void PlatformPayND(String ProductId, String ProductName, String OrderId, String price, String serverId, String roleId,
                              String accountId, String userInfo, String userSign) {
        final String productId = ProductId;
        final String oPrice = price;
        this.price = price;
        price1 = price;
        this.productName = ProductName;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                toGooglePay(productId, oPrice);
            }
        });
    }

    @Override
    public void PlatformExitGameND() {
        //退出游戏
        Notify.toExit();
    }

    @Override
    public void PlatformOpenZhiboND(String Extra) {
        ZhiboSDK.init("YOUR_ZHIBO_GAME_TOKEN", this.getString(R.string.API_HEAD).replace("account", "cmbox/zhibo"));
        ZhiboSDK.start(getApplicationContext(), playerid1, rolename1, rolelevel1, serverid1, 1000 * 1);
    }

    public void Logss(String a) {
        Log.d("unity", a);
    }

    @Override
    public void receivedBroadcast() {
        // A purchases-updated broadcast triggers a fresh inventory query, whose listener consumes
        // owned products; a query already running is only logged.
        try {
            // Received a broadcast notification that the inventory of items has changed
            mHelper.queryInventoryAsync(mGotInventoryListener);
        } catch (
                IabHelper.IabAsyncInProgressException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onActivityResult(final int requestCode, int resultCode, final Intent data) {
        // A successful login returns a "uid" extra; a null intent or an empty uid leaves the login
        // state untouched and sends nothing to the game.
        if (requestCode == REQUEST_LOGIN && resultCode == Activity.RESULT_OK) {//login result uid  getStringExtra
            if (data != null) {
                String uid = data.getStringExtra("uid");
                String abe = data.getStringExtra("abe");
                if (!TextUtils.isEmpty(uid)) {
                    this.SDKUID = uid;
                    ToastUtil.destorycacel();
                    // Only the presence of the "abe" extra matters, not its value: when present
                    // the game is told with the extra argument 1.
                    if (abe != null) {
                        Notify.Login.loginSuccess(uid, getChannelid(), "", getGameId(), 1);
                    } else {
                        Notify.Login.loginSuccess(uid, getChannelid(), "", getGameId());
                    }

                    // Errors from the Facebook and login analytics are swallowed so they cannot
                    // break a login already reported to the game.
                    if (getChannelid() != null) {
                        try {
                            FacebookAnalyticsUtil.login(getChannelid());
                            eventLogin(getChannelid());
                        } catch (Exception e) {

                        }
                    }
                    L.d("登录成功" + uid);
                }

            }
        } else if (requestCode == 9003 && resultCode == 10001) {
            // For request code 9003 or 9004 with result code 10001 the stored login type is
            // switched to "guest".
            L.d("ach signout");
            loginType.edit().putString("type", "guest").apply();
        } else if (requestCode == 9004 && resultCode == 10001) {
            L.d("leadboard signout");
            loginType.edit().putString("type", "guest").apply();
        } else {
            // Every other result goes first to the billing helper; only results it does not claim
            // are passed to the ND hook and the superclass.
            Log.d("googlepay", "request:" + requestCode + "   data " + data);
            // Without the billing helper the result is passed on here; with it, once below.
            if (mHelper == null) {
                if (requestCode == RC_REQUEST) {
                    super.onActivityResult(requestCode, resultCode, data);
                } else {
                    // Not a purchase request, so let the ND handler see it
                    onNDActivityResult(requestCode, resultCode, data);
                    super.onActivityResult(requestCode, resultCode, data);
                }
            }
            // handleActivityResult returns true when the result belonged to the purchase flow, in
            // which case the purchase listener gets it and nothing is forwarded.
            try {
                // Pass on the activity result to the helper for handling
                if (!mHelper.handleActivityResult(requestCode, resultCode, data)) {
                    Log.d("googlepay", "request:" + requestCode + "   data " + data);
                    // A purchase result the helper declined skips onNDActivityResult and goes only
                    // to the superclass.
                    if (requestCode == RC_REQUEST) {
                        super.onActivityResult(requestCode, resultCode, data);
                    } else {
                        // Not handled by the helper, so let the ND handler see it
                        onNDActivityResult(requestCode, resultCode, data);
                        super.onActivityResult(requestCode, resultCode, data);
                    }
                } else {
                    L.d("onActivityResult handled by IABUtil.");
                }
            } catch (Exception e) {
                e.printStackTrace();
                L.d("mHelper.handleActivityResult(re error");
            }
        }


    }

    @Override
    public void onNDPause() {
        // Pause and resume are forwarded to the TP2 SDK so it follows the activity lifecycle.
        TP2SdkTools.get().pause();
    }

    @Override
    public void onNDResume() {
        TP2SdkTools.get().resume();
    }

    @Override
    public void onNDDestroy() {

    }

    @Override
    public void onNDActivityResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void onNDStop() {

    }

    @Override
    public void onNDRestart() {

    }

    /**
     * Maps the game's product ID to the store SKU, e.g. entry "p1=sku_1" gives p1 to sku_1; null
     * until initProudctMap runs.
     */
    public HashMap<String, String> productMaps;

    @Override
    public void PlatformRegistNotifyND(String game) {

    }

    /**
     * 登录
     */
    @Override
    public void PlatformLoginND() {
        // The login screen's answer arrives in onActivityResult under REQUEST_LOGIN.
        startActivityForResult(new Intent(this, CommonLoginActivity.class), REQUEST_LOGIN);
    }

    /**
     * 登出
     */
    @Override
    public void PlatformLogoutND() {

    }

    private void initGooglePay() {

        Log.d("base64EncodedPublicKey1", base64EncodedPublicKey);
        // Debug logging is turned on for every build; setup below is asynchronous, so the helper
        // is not usable until its listener reports success.
        mHelper = new IabHelper(this, base64EncodedPublicKey);
        mHelper.enableDebugLogging(true);
        // Start setup. This is asynchronous and the specified listener
        // will be called once setup completes.
        Log.d(TAG, "Starting setup.");
        mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
            public void onIabSetupFinished(IabResult result) {
                Log.d(TAG, "Setup finished.");

                // On failure the method stops here, so no receiver is registered and no inventory
                // query runs for this session.
                if (!result.isSuccess()) {
                    // Oh noes, there was a problem.
                    complain("Problem setting up in-app billing: " + result);
                    return;
                }
                // Have we been disposed of in the meantime? If so, quit.
                if (mHelper == null) return;
                // Register for broadcast messages about updated purchases.
                // The receiver is registered after IabHelper is set up, before the first inventory query.
                mBroadcastReceiver = new IabBroadcastReceiver(CommonMainActivity.this);
                IntentFilter broadcastFilter = new IntentFilter("com.android.vending.billing.PURCHASES_UPDATED");
                registerReceiver(mBroadcastReceiver, broadcastFilter);

                // IAB is fully set up. Now, let's get an inventory of stuff we own.
                Log.d(TAG, "Setup successful. Querying inventory.");
                try {
                    // This first query lets owned purchases from earlier sessions be consumed
                    // before new buys start.
                    mHelper.queryInventoryAsync(mGotInventoryListener);
                } catch (IabHelper.IabAsyncInProgressException e) {
                    complain("Error querying inventory. Another async operation in progress.");
                }
            }
        });


    }

    // Listener that's called when we finish querying the items and subscriptions you own
    IabHelper.QueryInventoryFinishedListener mGotInventoryListener = new IabHelper.QueryInventoryFinishedListener() {
        // mHelper is checked for null because the query can finish after the helper is dropped.
        public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
            Log.d(TAG, "Query inventory finished.");
            // Have we been disposed of in the meantime? If so, quit.
            if (mHelper == null) return;
            // Is it a failure?
            if (result.isFailure()) {
                complain("Failed to query inventory: " + result);
                return;
            }

            Log.d(TAG, "Query inventory was successful.");
            // Consume every owned product from the ID list
            for (int i = 0; i < IDs.size(); i++) {
                Log.d(TAG, "for Query inventory " + IDs.get(i));
                // getPurchase returns a purchase only for a SKU the user still owns; unowned SKUs
                // are skipped.
                Purchase premiumPurchase = inventory.getPurchase(IDs.get(i));
                if (premiumPurchase != null) {
                    Log.d(TAG, "We have" + IDs.get(i) + "Consuming it.");
                    // Consuming
                    try {
                        // Consuming frees the product so it can be bought again; a second consume
                        // started while the first is still running is only logged.
                        mHelper.consumeAsync(inventory.getPurchase(IDs.get(i)), mConsumeFinishedListener);
                    } catch (IabHelper.IabAsyncInProgressException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    };

    /**
     * Only writes an error log; nothing is shown to the user.
     */
    void complain(String message) {
        Log.e(TAG, "**** TrivialDrive Error: " + message);
    }

    public void toGooglePay(String productId, String oPrice) {

        // The temporary order is fetched on its own thread while the purchase flow starts at once
        // below, so the two run side by side.
        new Thread(new Runnable() {
            @Override
            public void run() {

                int result;
                try {
                    orderJson = CommonAPI.getTempOrder(BaseMainActivity.act,
                            BaseMainActivity.act.getPackageName(), SystemUtil.getChannelid(BaseMainActivity.act), SDKUID, playerid1, serverid1, "", ext, regist);
                    L.d(orderJson + "   " + ext);
                } catch (Exception e) {
                    try {
                        e.printStackTrace();

                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }
                }
                // Parsing needs "result" and "orderid" in the reply; any missing field or bad JSON
                // is caught and leaves refrenceId as it was.
                try {
                    JSONObject jsonObject = new JSONObject(orderJson);
                    result = jsonObject.getInt("result");
                    refrenceId = jsonObject.getString("orderid");
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }).start();

        // prodctid is saved for http_buy; a product ID missing from productMaps yields a null SKU.
        prodctid = productId;
        String IDss = productMaps.get(productId);

        // isABEpay picks the other payment path; toABEPay has no body in this class.
        if (isABEpay) {
            toABEPay(productId, oPrice);
        } else {
            try {
                // RC_REQUEST ties the resulting onActivityResult to this flow, and the helper then
                // calls mPurchaseFinishedListener; any exception here, including a busy helper, is
                // only logged.
                mHelper.launchPurchaseFlow(this, IDss, RC_REQUEST,
                        mPurchaseFinishedListener, "DIAMONDS");
            } catch (Exception e) {
                complain("Error launching purchase flow. Another async operation in progress.");
            }
        }

    }

    IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {
        public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
            Log.d(TAG, "Purchase finished: " + result + ", purchase: " + purchase);

            // if we were disposed of in the meantime, quit.
            if (mHelper == null) return;
            // A failed or cancelled purchase is reported with status 0, no order ID and the
            // helper's message.
            if (result.isFailure()) {
                complain("Error sssss: " + result);
                http_buy(0, "", result.getMessage());
                return;
            }
            //获取订单号
            String thisOrderId = purchase.getOrderId();
            //获取商品ID
            String a = purchase.getSku();

            //获取时间戳 毫秒
            long time = purchase.getPurchaseTime();
            purchase.getPurchaseTime();
            Log.d(TAG, "successssss");
            // On success the player sees a toast, the server is told status 1 with the store order
            // ID, and delivery is requested with the purchase token.
            T(getString(R.string.toast_pay_success));
            http_buy(1, thisOrderId, "");
            // The inherited playerid1 is sent as the uid, together with the SKU and the package
            // name.
            http_verify(thisOrderId, playerid1, getPackageName(), a, purchase.getToken());

            // Facebook and the other analytics get price1 in USD and the purchase time in
            // milliseconds.
            FacebookEvents.PAY.order(act, price1, thisOrderId, serverid1, "", "USD", FacebookEvents.PAY.CHANNEL_GOOGLE);
            paySuccess(price1, thisOrderId, serverid1, time, "USD", "pay_channel_google");
            Log.d(TAG, "Purchase successful.");
            try {
                // Consuming right after success lets the same product be bought again; its result
                // is only logged.
                mHelper.consumeAsync(purchase, new IabHelper.OnConsumeFinishedListener() {
                    @Override
                    public void onConsumeFinished(Purchase purchase, IabResult result) {
                        Log.d(TAG, result.toString());
                    }
                });
            } catch (IabHelper.IabAsyncInProgressException e) {
                e.printStackTrace();
            }


        }
    };
    /**
     * Raw reply of the temporary-order request, written by the background thread in toGooglePay.
     */
    String orderJson;
    IabHelper.OnConsumeFinishedListener mConsumeFinishedListener = new IabHelper.OnConsumeFinishedListener() {
        // Used for consumes started by the inventory query; it only logs the outcome.
        public void onConsumeFinished(Purchase purchase, IabResult result) {
            Log.d(TAG, "Consumption finished. Purchase: " + purchase + ", result: " + result);
            // if we were disposed of in the meantime, quit.
            if (mHelper == null) return;
            if (result.isSuccess()) {
                Log.d(TAG, "Consumption successful. Provisioning.");
            } else {
                Log.d(TAG, "Error while consuming: " + result);
            }

            Log.d(TAG, "End consumption flow.");
        }
    };

    /**
     * Fetches the server's pay records for the current role and reports each new one to analytics;
     * the stored flag keeps a reply already seen from being reported twice.
     */
    public class GetPayRecordTask extends AsyncTask<Object, Object, String> {

        public String flag;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Read on the UI thread before the request; "0" when nothing has been stored yet.
            flag = SharedPreUtil.getStringValue(act, "pay_record_flag", "0");
        }

        @Override
        protected String doInBackground(Object... params) {
            try {
                // checkFirstOpen starts its own thread and returns at once, so the pay-record
                // request does not wait for it.
                checkFirstOpen();
                // roleinfo is assigned in PlatformRoleInfoND before this task starts, so playerid
                // is available; any error returns null and onPostExecute does nothing.
                return CommonAPI.get_record(act, getGameId(), serverid1, roleinfo.playerid, flag);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            if (!TextUtils.isEmpty(s)) {
                GetPayRecord payRecord = new Gson().fromJson(s, GetPayRecord.class);
                // Only a reply with result 0 is used; an empty or null reply is ignored.
                if (payRecord != null && payRecord.result == 0) {
                    // A flag other than "0" is stored first, e.g. sent "0", received "abc": "abc"
                    // is saved and the records are reported; next time "abc" is sent and a reply
                    // with "abc" stops below.
                    if (!"0".equals(payRecord.flag)) {
                        SharedPreUtil.putStringValue(act, "pay_record_flag", payRecord.flag);
                    }
                    if (TextUtils.isEmpty(payRecord.flag)) {
                        return;
                    }
                    // A flag equal to the one sent means no new records, so nothing is reported.
                    if (payRecord.flag.equals(flag)) {
                        return;
                    }
                    try {
                        if (null != payRecord.data) {
                            // Each record goes to AnalyticsTools, Facebook and the eventPay hook
                            // with the same eight keys; a failing record is logged and the loop
                            // moves on.
                            for (PayRecord record : payRecord.data) {
                                if (record != null) {
                                    try {
                                        Bundle bundle = new Bundle();
                                        bundle.putString("currency", record.currency);
                                        bundle.putString("price", record.price);
                                        bundle.putString("service_id", record.svrid);
                                        bundle.putString("pay_channel", record.paytype);
                                        bundle.putString("role_uid", record.uid);
                                        bundle.putString("game_id", record.gid);
                                        bundle.putString("channel_id", record.sid);
                                        bundle.putString("time_stamp", record.paytime);
                                        AnalyticsTools.get().pay(bundle);
                                        FacebookAnalyticsUtil.pay(bundle);
                                        HashMap<String, String> stringHashMap = new HashMap();
                                        stringHashMap.put("currency", record.currency);
                                        stringHashMap.put("price", record.price);
                                        stringHashMap.put("service_id", record.svrid);
                                        stringHashMap.put("pay_channel", record.paytype);
                                        stringHashMap.put("role_uid", record.uid);
                                        stringHashMap.put("game_id", record.gid);
                                        stringHashMap.put("channel_id", record.sid);
                                        stringHashMap.put("time_stamp", record.paytime);
                                        eventPay(stringHashMap);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            }
        }
    }

    /**
     * 获取角色信息
     */
    @Override
    public void PlatformRoleInfoND(String sendType, String playerId, String roleName, String roleLevel,
                                   String vipLevel, String serverId, String serverName, String laborUnion) {
        // The superclass call comes first; the RoleInfo built below replaces any earlier one.
        super.PlatformRoleInfoND(sendType, playerId, roleName, roleLevel, vipLevel, serverId, serverName, laborUnion);
        roleinfo = new RoleInfo();
        roleinfo.setPlayerid(playerId);
        roleinfo.setRolename(roleName);
        roleinfo.setRolelevel(roleLevel);
        roleinfo.setSendtype(sendType);
        roleinfo.setViplevel(vipLevel);
        roleinfo.setServerid(serverId);
        roleinfo.setServername(serverName);
        roleinfo.setLaborunion(laborUnion);
        // Only after PlatformCreateInfoND are the create-role events sent and the pay-record task
        // started.
        if (isNewCreateRoleInfo) {
            Bundle bundle = new Bundle();
            bundle.putString("player_id", playerId);
            bundle.putString("send_type", sendType);
            bundle.putString("role_name", roleName);
            bundle.putString("role_level", roleLevel);
            bundle.putString("vip_level", vipLevel);
            bundle.putString("server_id", serverId);
            bundle.putString("server_name", serverName);
            bundle.putString("labor_union", laborUnion);
            AnalyticsTools.get().CreateNewRole(bundle);
            FacebookAnalyticsUtil.CreateNewRole(bundle);
            try {
                // The executor is given as a task parameter, which doInBackground does not read.
                new GetPayRecordTask().execute(Executors.newCachedThreadPool());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // TP2 login and analytics setup run on every role-info call, new role or not.
        TP2SdkTools.get().login(serverid1, playerId);
        AnalyticsTools.get().initMainActivity();
    }

    /**
     * eventPay, eventLogin and eventPaySuccess are called with the analytics data but have empty
     * bodies in this class.
     */
    public void eventPay(HashMap<String, String> stringHashMap) {

    }

    public void eventLogin(String id) {

    }

    public void eventPaySuccess(HashMap<String, String> stringHashMap) {

    }

    /**
     * Each resource entry has the form "productId=sku"; entries are read in order, and a repeated
     * product ID keeps the last SKU in the map while IDs keeps both.
     */
    public void initProudctMap() {
        productMaps = new HashMap<>();
        for (String product : getResources().getStringArray(R.array.google_products)) {
            // Only the first two parts are used; an entry without "=" makes idSku[1] throw and
            // stops the loop.
            String[] idSku = product.split("=");
            productMaps.put(idSku[0], idSku[1]);
            IDs.add(idSku[1]);
        }
    }

    /**
     * The bundle carries currency "USD" while the map for eventPaySuccess takes the inherited
     * symbol; time becomes decimal text, e.g. 1500 gives "1500".
     */
    public void paySuccess(String price, String orderId, String serverid, long time, String currency, String pay_channel_google) {
        Bundle bundle = new Bundle();
        bundle.putString("player_id", playerid1);
        bundle.putString("server_id", serverid);
        bundle.putString("time_stamp", time + "");
        bundle.putString("channel_id", pay_channel_google);
        bundle.putString("price", price);
        bundle.putString("currency", "USD");
        bundle.putString("order_id", orderId);
        // The same fields in a map, for the eventPaySuccess hook.
        HashMap<String, String> stringHashMap = new HashMap();
        stringHashMap.put("player_id", playerid1);
        stringHashMap.put("server_id", serverid);
        stringHashMap.put("time_stamp", time + "");
        stringHashMap.put("channel_id", pay_channel_google);
        stringHashMap.put("price", price);
        stringHashMap.put("currency", symbol);
        stringHashMap.put("order_id", orderId);

        AnalyticsTools.get().paySuccess(bundle);
        FacebookAnalyticsUtil.paySuccess(price, bundle, symbol);
        eventPaySuccess(stringHashMap);
    }

    /**
     * Reports a purchase result on a new thread: paystatus 1 with the store order ID on success, 0
     * with the failure message otherwise; errors are only printed.
     */
    public void http_buy(final int paystatus, final String orderid, final String failreasion) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    CommonAPI.Pay(BaseMainActivity.act, playerid1, rolename1, serverid1, prodctid, price1, orderid, failreasion, paystatus);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }).start();
    }


    /**
     * Sends the purchase token, SKU and refrenceId to the server on a new thread so the goods can
     * be delivered; a failed request is only printed and not retried.
     */
    public void http_verify(final String orderid, final String uid, final String packname, final String sku, final String googletoken) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    CommonAPI.deliverGoods(BaseMainActivity.act, orderid, uid, packname, sku, googletoken
                            , playerid1, serverid1, "", refrenceId);

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }).start();

    }


    //----------------------------------facebook接口--------------------------------------------
    //facebook 邀请
    public void PlatFormFbInvite() {
        L.d("PlatFormFbInvite");
        // FacebookManager.onCreate is given this activity before each Facebook action in this
        // class.
        act.runOnUiThread(new Runnable() {
            @Override
            public void run() {

                FacebookManager.getInstance().onCreate(CommonMainActivity.this);
                FacebookManager.getInstance().invite(getString(R.string.facebook_invite_url), getString(R.string.facebook_invite_describe));
            }
        });
    }

    public void PlatFormOpenFacebookFansPage() {
        L.d("PlatFormOpenFacebookFansPage");
        act.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // A URI no app can open throws here and is only printed.
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.facebook_home_url)));
                    startActivity(intent);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    //facebook 绑定
    public void PlatFormFacebookConnect() {
        // onCreate runs on the calling thread, connect on the UI thread; on success the Facebook
        // ID goes to the game through Notify.SDK.fbid, and other outcomes are only logged.
        FacebookManager.getInstance().onCreate(this);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                FacebookManager.getInstance().connect();
                // The callback is set right after connect is started in the same UI-thread run.
                FacebookManager.getInstance().setFacebookLoginCallback(new FacebookManager.FacebookLoginCallback() {
                    @Override
                    public void success(String fbId, String extra) {
                        T("Connection successful");
                        Notify.SDK.fbid(fbId);
                    }

                    @Override
                    public void cancel() {
                        L.d("PlatFormFacebookConnect cancel");
                    }

                    @Override
                    public void fail() {
                        L.d("PlatFormFacebookConnect fail");
                    }

                    @Override
                    public void noSupport() {
                        L.d(" noSupport");
                    }
                });
            }
        });
    }

    //like facebook 主页
    public void PlatFormFbLike() {
        L.d("PlatFormFbLike");
        // Liking the page means opening the fan page; there is no separate like call.
        PlatFormOpenFacebookFansPage();
    }


    //facebook 分享
    public void PlatFormFbShare(String shareUrl) {
        L.d("facebook分享" + shareUrl);
        act.runOnUiThread(new Runnable() {
            @Override
            public void run() {

                // The share uses the invite description, image and URL strings; shareUrl is only
                // logged.
                FacebookManager.getInstance().onCreate(CommonMainActivity.this);
                FacebookManager.getInstance().ShareUrl(getString(R.string.facebook_invite_describe), getString(R.string.facebook_invite_img), getString(R.string.facebook_invite_url));
            }
        });
    }

    @Override
    public void PlatFormRate() {
        super.PlatFormRate();
    }

    @Override
    public void PlatformShareND(String sImageNameND) {
        // The four share callbacks are empty, so the game learns nothing of the outcome.
        FacebookManager.getInstance().onCreate(this);
        FacebookManager.getInstance().share(sImageNameND, new FacebookManager.FacebookShareCallback() {
            @Override
            public void success() {

            }

            @Override
            public void cancel() {

            }

            @Override
            public void fail() {

            }

            @Override
            public void noSupport() {

            }
        });
    }

    @Override
    public void PlatformInitND() {
        // Tells the game the SDK is ready; no setup happens here.
        Notify.Login.sdkInit();
    }

    private void checkFirstOpen() {
        // The device UUID is read on the calling thread and checked on a new thread; a reply
        // "exist" of "0" fires eventFirstOpen on that thread.
        final String mcode = UUIDUtils.getUUID();
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    String json = CommonAPI.getDeviceExit(CommonMainActivity.this, mcode);
                    JSONObject jsonObject = new JSONObject(json);
                    String exits = jsonObject.getString("exist");
                    // Only "0" and "1" are handled; any other value only logs the JSON, and a
                    // missing key throws and is printed.
                    if (exits.equals("0")) {
                        L.d("isFirstOpen");
                        eventFirstOpen();
                    } else if (exits.equals("1")) {
                        L.d("isNotFirstOpen");
                    }
                    L.d(json);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }).start();

    }

    public void eventFirstOpen() {
        AnalyticsTools.get().firstOpen();
        FacebookAnalyticsUtil.firstOpen();
    }

    private void setGooglePayParams() {

    }


    @Override
    public void PlatformExitCallbackND() {

    }

    @Override
    public void PlatformLevelUpND(String level) {

    }

    @Override
    public void PlatformOpenQQND(String OpenWay) {

    }

    @Override
    public void PlatformOpenURLND(final String PlatformOpenURLND) {
        // The game passes a full URI; a bad or unhandled one is caught and printed.
        act.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(PlatformOpenURLND)));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void PlatformUnRegistNotifyND(String PlatformUnRegistNotifyND) {

    }

    @Override
    public String PlatformSdkIdND() {
        // No SDK ID is given; callers receive null.
        return null;
    }

    /**
     * Empty here; toGooglePay calls it when isABEpay is true.
     */
    public void toABEPay(String productId, String oPrice) {

    }

    public void PlatformOpenGCaptureOverlay() {
        L.d("PlatformOpenGCaptureOverlay");
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // GoogleGameManager is bound to this activity before each Games call in this
                // class.
                if (CommonAPP.isSupportGoogleServer) {
                    GoogleGameManager.getInstance().onCreate(CommonMainActivity.this);
                    GoogleGameManager.getInstance().startCaptureOver();
                } else {
                    ToastUtil.showToast(CommonMainActivity.this, getString(R.string.not_supprot_google_server));
                }
            }
        });

    }


    /**
     * 更新谷歌排行榜分数
     */
    public void PlatFormGoogleGameUpdateLeaderboardScore(final String val) {
        L.g("更新谷歌排行榜分数" + val);
        act.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject json = new JSONObject(val);
                    String leaderboardID = json.getString("leaderboardID");
                    String resId = "";
                    // "headshot" maps to the leaderboard_kdr resource and "killdeath" to the
                    // leaderboard resource; any other ID leaves resId empty and it is still
                    // submitted.
                    if (leaderboardID.equals("headshot")) {
                        resId = getString(R.string.leaderboard_kdr);
                    } else if (leaderboardID.equals("killdeath")) {
                        resId = getString(R.string.leaderboard);
                    }
                    double score = json.getDouble("score");
                    if (CommonAPP.isSupportGoogleServer) {
                        GoogleGameManager.getInstance().onCreate(CommonMainActivity.this);
                        // The score is cast to long, dropping the fraction, e.g. 123.9 becomes
                        // 123; with no Google server the score is dropped.
                        GoogleGameManager.getInstance().onSubmitScore(resId, (long) score);
                    } else {
                    }

                } catch (JSONException e) {
                    L.d("更新谷歌排行榜分数 error" + e.toString());
                    e.printStackTrace();
                }
            }


        });


    }

    /**
     * 解锁谷歌游戏圈成就
     */
    public void PlatFormGoogleGameUnlockAchievements(String val) {
        L.d("解锁谷歌游戏圈成就" + val);
        // Known game codes are swapped for achievement resource strings; a code with no match is
        // passed on unchanged, e.g. "99999" stays "99999".
        if (val.equals("10001")) {
            val = getString(R.string.achievement__1);
        } else if (val.equals("10002")) {
            val = getString(R.string.achievement__2);
        } else if (val.equals("10003")) {
            val = getString(R.string.achievement__3);
        } else if (val.equals("10004")) {
            val = getString(R.string.achievement__4);
        } else if (val.equals("10005")) {
            val = getString(R.string.achievement__5);
        } else if (val.equals("10011")) {
            val = getString(R.string.achievement__1_2);
        } else if (val.equals("10012")) {
            val = getString(R.string.achievement__2_2);
        } else if (val.equals("10021")) {
            val = getString(R.string.achievement__1_3);
        } else if (val.equals("10022")) {
            val = getString(R.string.achievement__2_3);
        } else if (val.equals("10023")) {
            val = getString(R.string.achievement__3_2);
        } else if (val.equals("10024")) {
            val = getString(R.string.achievement__4_2);
        } else if (val.equals("10025")) {
            val = getString(R.string.achievement__5_2);
        } else if (val.equals("10031")) {
            val = getString(R.string.achievement__1_4);
        } else if (val.equals("10032")) {
            val = getString(R.string.achievement__2_4);
        } else if (val.equals("10033")) {
            val = getString(R.string.achievement__3_3);
        } else if (val.equals("10034")) {
            val = getString(R.string.achievement__4_3);
        } else if (val.equals("10035")) {
            val = getString(R.string.achievement__5_3);
        } else if (val.equals("10041")) {
            val = getString(R.string.achievement__1_5);
        } else if (val.equals("10042")) {
            val = getString(R.string.achievement__2_5);
        } else if (val.equals("10043")) {
            val = getString(R.string.achievement__3_4);
        } else if (val.equals("10051")) {
            val = getString(R.string.achievement__1_6);
        } else if (val.equals("10052")) {
            val = getString(R.string.achievement__2_6);
        } else if (val.equals("10053")) {
            val = getString(R.string.achievement__3_5);
        } else if (val.equals("10061")) {
            val = getString(R.string.achievement___1);
        } else if (val.equals("10062")) {
            val = getString(R.string.achievement___2);
        } else if (val.equals("10063")) {
            val = getString(R.string.achievement___3);
        }
        // Unlike the other Games calls, this runs on the calling thread and shows no toast when
        // Google server support is off.
        if (val == null || val.equals("")) {
            L.d("没有找到解锁代码");
            return;
        } else {
            L.d("解锁代码为" + val);
        }
        // The resolved ID is unlocked only when Google server support is on.
        if (CommonAPP.isSupportGoogleServer) {
            GoogleGameManager.getInstance().onCreate(this);
            GoogleGameManager.getInstance().onUnlockAchi(val);
        } else {
            L.d("google server not support");
        }
    }

    /**
     * 打开谷歌游戏圈成就
     */
    public void PlatFormGoogleGameOpenAchievements() {
        L.d("打开谷歌游戏圈成就");
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (CommonAPP.isSupportGoogleServer) {
                    GoogleGameManager.getInstance().onCreate(CommonMainActivity.this);
                    GoogleGameManager.getInstance().onOpenAchi();
                } else {
                    ToastUtil.showToast(CommonMainActivity.this, getString(R.string.not_supprot_google_server));
                }
            }

        });
    }

    /**
     * 打开谷歌游戏圈排行榜
     */
    public void PlatFormGoogleGameOpenLeaderboard(String val) {
        L.g("打开谷歌游戏圈排行榜" + val);
        // Runs on the calling thread; val goes to the Games manager as given, without the ID
        // mapping used when submitting scores.
        if (CommonAPP.isSupportGoogleServer) {
            GoogleGameManager.getInstance().onCreate(this);
            GoogleGameManager.getInstance().onOpenLeaderboard(val);
        } else {
            ToastUtil.showToast(this, getString(R.string.not_supprot_google_server));
            L.d("google server not support");
        }
    }
}
