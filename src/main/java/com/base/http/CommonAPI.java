/*
 * Builds URLs and JSON payloads for the account, order, purchase and query endpoints and sends
 * them through NDBaseHttpUtils.Http. init must be called first; until then API_HEAD is null and
 * string concatenation would produce URLs starting with "null". Signed requests use a 10-digit
 * seconds timestamp and an MD5 of fixed fields followed by a static secret. secretkey signs Pay
 * and deliverGoods, and is also passed to the NDAPI login and register calls; secretkeyCmswat
 * signs the device and record queries.
 */
package com.base.http;

import android.content.Context;

import com.mobile.fps.cmstrike.com.net.api.NDAPI;
import com.mobile.fps.cmstrike.com.net.api.NDBaseHttpUtils;
import com.mobile.fps.cmstrike.com.utils.NDMD5Utils;
import com.quaveren.cmswat.baseapi.utils.L;

import io.vov.vitamio.utils.Log;

import org.json.JSONObject;

public class CommonAPI extends NDAPI {
    public static String API_HEAD;// 主域名
    public static String SERECT_KEY;// key秘钥
    public static int GAME_ID;//游戏id

    /**
     * Stays empty until init derives it from API_HEAD.
     */
    public static String API_HEAD_ACCOUNT = "";//账号API域名头

    /**
     * Appended last in every MD5 signature built in this class; changing it changes every appkey.
     */
    public static String secretkey = "SECRET_KEY_PLACEHOLDER";//加密key登陆用
    public static String secretkeyCmswat = "SECRET_KEY_CMSWAT_PLACEHOLDER";//加密key

    public static String ABE_PAY_URL = "http://test.pay.example/utils/dataRechage";//阿贝解析接口
    /**
     * These paths are relative: login, register, purchase and delivery paths are joined to
     * API_HEAD_ACCOUNT, and the order, record and device paths to API_HEAD.
     */
    public static String url_login = "login/login_normal.php";//普通登陆
    public static String url_fast_reg_mcode = "login/fast_reg_mcode.php";//快速注册

    public static String url_get_temple_orderid = "cmbox/pay/getTempOrder.php";//请求创单请求
    public static String url_get_record = "cmbox/pay/getPayDetailInfo.php";// 充值记录查询
    public static String url_get_device_exits = "cmbox/device/getDeviceActivate.php";//查询设备是否激活

    public static String url_pay = "purchase/pur.php";//购买
    public static String url_devli = "purchase/delivergoods.php";//发货

    /**
     * 拿到访问阿贝解析的链接
     *
     * @param context       上下文
     * @param channelID     channelID
     * @param amount        商品的价格
     * @param unit          货币的名称
     * @param ext           透传参数
     * @param tdsourcetag   tdsourcetag
     */
    public static String getAbePayParams(Context context, String channelID, String amount, String unit, String ext, String tdsourcetag) {
        // Parameters are appended exactly as passed, in this fixed order, and the GET response
        // body is returned.
        return httpGet(context, ABE_PAY_URL + "?channelID=" + channelID + "&amount=" + amount + "&unit=" + unit + "&ext=" + ext + "&tdsourcetag=" + tdsourcetag);
    }

    /**
     * 设置链接初始数据
     *
     * @param url     域名
     * @param key     秘钥
     * @param gameId  游戏id
     */
    public static void init(String url, String key, int gameId) {
        //字段
        API_HEAD = url;
        SERECT_KEY = key;
        GAME_ID = gameId;
        //拼接相关连接
        API_HEAD_ACCOUNT = API_HEAD + "account/";

    }

    /**
     * 拿到普通登陆的数据
     *
     * @param context  上下文
     * @param username 用户名
     * @param password 密码
     * @param deviceID 设备的id
     */
    public static String getFastLogin(Context context, String username, String password, String deviceID) throws Exception {
        return NDAPI.ACCOUNT.login(context, API_HEAD_ACCOUNT + url_login, secretkey, username, password, deviceID);
    }

    /**
     * 拿到快速注册的数据
     *
     * @param context  上下文
     * @param mcode    手机号码
     * @param deviceID 设备号
     */
    public static String getFastRegister(Context context, String mcode, String deviceID) throws Exception {
        // NDAPI.ACCOUNT.regist takes deviceID before mcode, the reverse of this method's parameter
        // order.
        return NDAPI.ACCOUNT.regist(context, API_HEAD_ACCOUNT + url_fast_reg_mcode, secretkey, deviceID, mcode);
    }

    /**
     * 请求创单
     *
     * @param context     上下文
     * @param packagename 包名
     * @param channelid   渠道号
     * @param sdkuserid   sdk用户id
     * @param playerid    用户id
     * @param serverid    服务器id
     * @param productid   商品id
     * @param ext         透传参数
     * @param regist      是否注册
     */
    public static String getTempOrder(Context context, String packagename, String channelid, String sdkuserid, String playerid, String serverid
            , String productid, String ext, String regist) throws Exception {
        JSONObject param = new JSONObject();
        param.put("packagename", packagename);
        param.put("channelid", channelid);
        param.put("sdkuserid", sdkuserid);
        param.put("playerid", playerid);
        param.put("serverid", serverid);
        param.put("productid", productid);
        param.put("ext", ext);
        // The device field is always "1", marked Android in its comment; the order is posted to
        // API_HEAD, not the account head.
        param.put("device", "1");//安卓
        param.put("regist", regist);
        return com.mobile.fps.cmstrike.com.net.api.NDBaseHttpUtils.Http.post(context, API_HEAD + url_get_temple_orderid, param.toString());
    }


    /*
     * 上报购买记录
     * @param　amount 价格
     * @param orderid 订单号
     * @param　state 状态
     */
    public static void Pay(Context context, String uid, String rolename, String sid, String sku, String amount
            , String orderid, String failreason, int state) throws Exception {
        JSONObject param = new JSONObject();
        // currentTimeMillis has 13 digits at present, so keeping the first 10 gives whole seconds:
        // 1234567890123 becomes "1234567890".
        String timestamp = String.valueOf(System.currentTimeMillis()).substring(0, 10);
        param.put("uid", uid);
        param.put("rolename", rolename);
        param.put("sid", sid);
        param.put("sku", sku);
        param.put("amount", amount);
        param.put("channel", 1);
        // Currency is always sent as USD, whatever the amount was paid in.
        param.put("currency", "USD");// 货币标识
        param.put("orderid", orderid);
        param.put("failreason", failreason);
        param.put("state", state);
        param.put("gameid", GAME_ID);
        param.put("timestamp", timestamp);
        // Signature input order is uid, GAME_ID, amount, orderid, timestamp, secretkey; reordering
        // or adding a field gives a different hash.
        String key = NDMD5Utils.MD5(uid + GAME_ID + amount + orderid + timestamp + secretkey);
        param.put("appkey", key);
        // The response is not returned or checked.
        httpPost(context, API_HEAD_ACCOUNT + url_pay, param.toString());
    }


    /*
     * 发货
     * @param orderid 订单号
     * @param　googletoken  google购买返回的token
     */
    public static void deliverGoods(Context context, String orderid, String uid, String packname, String sku, String googletoken, String ext1, String ext2, String ext3, String ext6) throws Exception {
        JSONObject param = new JSONObject();
        String timestamp = String.valueOf(System.currentTimeMillis()).substring(0, 10);
        param.put("gameid", GAME_ID);
        param.put("uid", uid);
        param.put("packname", packname);
        param.put("sku", sku);
        param.put("googletoken", googletoken);
        param.put("timestamp", timestamp);
        // Signs orderid, GAME_ID, uid, timestamp, secretkey in that order; orderid is added to the
        // JSON later, which does not affect the hash.
        String key = NDMD5Utils.MD5(orderid + GAME_ID + uid + timestamp + secretkey);
        param.put("appkey", key);
        param.put("orderid", orderid);
        param.put("ext1", ext1);
        param.put("ext2", ext2);
        param.put("ext3", ext3);
        // ext6 is sent under the key referenceId; ext1 to ext3 keep their own names.
        param.put("referenceId",ext6);


        // Logs the whole payload, including appkey and googletoken, under the tag "unity" before
        // posting.
        Log.d("unity", param.toString());
        String result = com.mobile.fps.cmstrike.com.net.api.NDBaseHttpUtils.Http.post(context, API_HEAD_ACCOUNT + url_devli, param.toString());
        // The delivery result is only logged, and the method returns nothing.
        L.d("deliver result = " + result);
    }


    /**
     * Post请求
     *
     * @param context 　　上下文
     * @param url　　     域名
     * @param param  　　参数
     */
    public static String httpPost(Context context, String url, String param) {
        // Posts the given body to url and returns the response string from NDBaseHttpUtils.Http.
        return com.mobile.fps.cmstrike.com.net.api.NDBaseHttpUtils.Http.post(context, url, param);
    }

    /**
     * Get请求
     *
     * @param context 　　上下文
     * @param url　　     域名
     */
    public static String httpGet(Context context, String url) {
        return com.mobile.fps.cmstrike.com.net.api.NDBaseHttpUtils.Http.get(context, url);
    }

    /**
     * @param context
     * @param device  功能描述：查询此设备是否激活过
     */
    public static String getDeviceExit(Context context, String device) throws Exception {
        JSONObject param = new JSONObject();
        String timestamp = String.valueOf(System.currentTimeMillis()).substring(0, 10);
        // This endpoint takes the timestamp under "time" rather than "timestamp".
        param.put("time", timestamp);
        // Only the timestamp is signed here, so the device value is not covered by the appkey.
        String key = NDMD5Utils.MD5(timestamp + secretkeyCmswat);
        param.put("appkey", key);
        param.put("device", device);
        return com.mobile.fps.cmstrike.com.net.api.NDBaseHttpUtils.Http.post(context, API_HEAD + url_get_device_exits, param.toString());
    }

    /**
     * @param context
     * @param gameid
     * @param serverid
     * @param uid        功能描述：充值记录查询
     * @param flag
     */
    public static String get_record(Context context, String gameid, String serverid, String uid, String flag) throws Exception {
        // gameid comes in as a parameter instead of GAME_ID, and the signature goes under "key"
        // rather than "appkey".
        JSONObject param = new JSONObject();
        String timestamp = String.valueOf(System.currentTimeMillis()).substring(0, 10);
        param.put("uid", uid);
        param.put("flag", flag);
        param.put("gameid", gameid);
        param.put("serverid", serverid);
        param.put("timestamp", timestamp);
        // flag is sent but not included in the signature, which covers gameid, serverid, uid and
        // timestamp followed by secretkeyCmswat.
        String key = NDMD5Utils.MD5(gameid + serverid + uid + timestamp + secretkeyCmswat);
        param.put("key", key);
        return com.mobile.fps.cmstrike.com.net.api.NDBaseHttpUtils.Http.post(context, API_HEAD + url_get_record, param.toString());
    }

}
