/*
 * Reply carrying the diamondnum and goldnum balances beside the status fields.
 */
package com.mobile.fps.cmstrike.zhibo.model.response;

public class UserInfo extends BaseResponse {
    public long diamondnum;
    public long goldnum;
}
