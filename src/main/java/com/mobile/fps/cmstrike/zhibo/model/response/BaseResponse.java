package com.mobile.fps.cmstrike.zhibo.model.response;

/**
 * Status fields every live-stream reply carries: result 0 means success, msg tells why not.
 */
public class BaseResponse {
    public int result;
    public String msg;
}
