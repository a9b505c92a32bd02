/*
 * One room entry: its anchor uid and nickname, title, seenum and thumbnail.
 */
package com.mobile.fps.cmstrike.zhibo.model.response;

public class Room {
    public int anchorUid;
    public String anchorNickname;
    public String title;
    public String seenum;
    public String thumbnail;
}
