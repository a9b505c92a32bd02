/*
 * Request that carries only the player id, signed as in GeneralBuild.
 */
package com.mobile.fps.cmstrike.zhibo.model.builds;

/***请求用户信息*/
public class GetUserInfoBuild extends GeneralBuild{

	public GetUserInfoBuild(int playerid) {
		super(playerid);
	}

}
