package com.mobile.fps.cmstrike.zhibo.model.response;

/** One row of the anchor ranking. */
public class Anchor {
    public String anchorNickname;
    public String upnum;
}
