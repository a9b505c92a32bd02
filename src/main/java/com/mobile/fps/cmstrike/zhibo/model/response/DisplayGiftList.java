/*
 * Reply listing the DisplayGift entries on offer, beside the shared status fields.
 */
package com.mobile.fps.cmstrike.zhibo.model.response;

import java.util.List;

public class DisplayGiftList extends BaseResponse {
    public List<DisplayGift> data;
}
