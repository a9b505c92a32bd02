/*
 * Reply describing one room, with its stream address in liveurl and whether the player follows its
 * anchor.
 */
package com.mobile.fps.cmstrike.zhibo.model.response;

public class RoomInfo extends BaseResponse {
    public int anchorUid;
    public String liveurl;
    public String anchorNickname;
    public String title;
    public String accentionnumber;
    public String upnum;
    /** 1 when the player follows this anchor. */
    public int isattention;

    /**
     * Any isattention other than 1, such as 0 or 2, gives false.
     */
    public boolean isFouce() {
        return isattention == 1;
    }
}
