package com.mobile.fps.cmstrike.zhibo.model.response;

/**
 * Reply of the like, follow, comment and gift requests.
 */
public class General extends BaseResponse {
    public String accentionnumber;
    public String upnum;
    public long diamondnum;
    public long goldnum;
}
