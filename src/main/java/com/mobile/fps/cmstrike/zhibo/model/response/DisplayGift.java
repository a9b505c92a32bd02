package com.mobile.fps.cmstrike.zhibo.model.response;

/** A gift that can be bought in the gift panel; price is per piece, in gold or in diamonds. */
public class DisplayGift {
    public static final int PAY_TYPE_GOLD = 1;

    public int id;
    public String name;
    public String icon;
    public int price;
    public int paytype;
    public int effect;
    public String iconItem;
    public String nameItem;
    /** Seconds the item bought with one piece lasts. */
    public int timeItem;
    public int selectNum;
    public String playname;
}
