/*
 * Reply grouping rooms into RoomType entries, each with a title and rooms.
 */
package com.mobile.fps.cmstrike.zhibo.model.response;

import java.util.List;

public class RoomList extends BaseResponse {
    public List<RoomType> data;
}
