/*
 * Request that carries only the player id, signed as in GeneralBuild.
 */
package com.mobile.fps.cmstrike.zhibo.model.builds;

/***请求房间列表*/
public class GetRoomListBuild extends GeneralBuild{

	public GetRoomListBuild(int playerid) {
		super(playerid);
	}
}
