/*
 * A titled group of Room entries, as listed in a RoomList reply.
 */
package com.mobile.fps.cmstrike.zhibo.model.response;

import java.util.List;

public class RoomType {
    public String title;
    public List<Room> rooms;
}
