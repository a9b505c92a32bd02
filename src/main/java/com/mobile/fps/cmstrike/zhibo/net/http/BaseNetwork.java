/*
 * Base for request classes: a subclass constructor posts its payload to one of the endpoint URLs
 * below, keeps the raw reply in data and a parser over it, and getSuccess, getMessage and getData
 * then read that parser.
 */
package com.mobile.fps.cmstrike.zhibo.net.http;

import android.content.Context;

import com.mobile.fps.cmstrike.zhibo.net.parser.BaseParser;

public abstract class BaseNetwork {

    protected Context context;
    //http 返回的原始字符串
    public String data;
    protected BaseParser parser;

    /**
     * Must be assigned before any subclass is created, since every URL field below is concatenated
     * with it at construction.
     */
    public static String BaseAPI;
    public static String KEY;

    /** 获取直播用户个人信息 */
    public String GET_USER_INFO = BaseAPI + "getuserinfo.php";
    /** 获取直播分页*/
    public String GET_PAGE = BaseAPI + "getpage1.php";
    /** 获取直播房间信息 */
    public String GET_ROOM_INFO = BaseAPI + "getroominfo.php";
    /** 点赞接口 */
    public String SUBMIT_GOOD = BaseAPI + "up.php";
    /** 关注接口 */
    public String SUBMIT_FOUCE = BaseAPI + "attentionAnchor.php";
    /** 提交弹幕内容 */
    public String SUBMIT_DANMUKU = BaseAPI + "sendDanmaku.php";
    /** 主播排行榜 */
    public String GET_ANCHOR_RANK = BaseAPI + "getAnchorRank.php";
    /** 获取弹幕礼物内容 */
    public String GET_DANMUKU_GIFT = BaseAPI + "getDanmaku.php";
    /** 发送礼物接口 */
    public String SUBMIT_GIFT = BaseAPI + "sendgift.php";
    /** 获取展示礼物接口 */
    public String GET_DISPLAY_GIFT = BaseAPI + "getGiftList.php";
    /** 获取直播房间列表接口 */
    public String GET_ROOMS = BaseAPI + "getrooms.php";

    public BaseNetwork(Context context){
        this.context      = context;
    }

    /**
     * True only when a parser exists and its code equals 0.
     */
    public boolean getSuccess(){
        if (parser != null)
            return parser.getSuccess() == 0;
        return false;
    }

    public String getMessage(){
        if (parser != null)
            return parser.getMessage();
        // Empty text rather than null when no parser was set.
        return "";
    }

    public abstract Object getData() throws Exception;
}
