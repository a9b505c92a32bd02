/*
 * Data holder for one danmaku entry, either filled field by field or built from a user id and
 * text.
 */
package com.mobile.fps.cmstrike.zhibo.model.response;

public class Danmuku {

    public int id;
    public int playerid;

    public String playername;
    public String sendtime;
    public int viplevel;
    public int index;
    //弹幕文本
    public String danmakutext;

    public byte isFliter = 0;


    public Danmuku() {
    }

    /**
     * Sets isFliter to 1 and stamps sendtime with the current epoch milliseconds as a decimal
     * string.
     */
    public Danmuku(int userid, String danmukuMsg) {
        isFliter = 1;
        this.danmakutext = danmukuMsg;
        this.playerid = userid;
        sendtime = System.currentTimeMillis() + "";
    }
}
