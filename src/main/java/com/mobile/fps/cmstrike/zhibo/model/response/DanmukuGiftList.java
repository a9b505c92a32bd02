/*
 * Reply carrying a Danmuku list and a Gift list beside the status fields.
 */
package com.mobile.fps.cmstrike.zhibo.model.response;

import java.util.List;

public class DanmukuGiftList extends BaseResponse {
    public List<Danmuku> danmaku;
    public List<Gift> gift;
}
