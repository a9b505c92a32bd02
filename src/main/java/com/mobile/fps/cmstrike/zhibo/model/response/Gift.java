package com.mobile.fps.cmstrike.zhibo.model.response;

/** A gift given in a room, as polled or as just sent by this player. */
public class Gift {
    public int giftid;
    public int giftnum;
    public int effect;
    public String playername;
    public String gifticon;
    public String giftname;
    public String iconItem;
    public String nameItem;
    /** Set for a gift this player sent, so that it is confirmed with a toast. */
    public boolean isToast;
}
