/*
 * Request that carries only the player id, signed as in GeneralBuild.
 */
package com.mobile.fps.cmstrike.zhibo.model.builds;

/***请求主播ID页*/
public class GetAnchorListBuild extends GeneralBuild{

	public GetAnchorListBuild(int playerid) {
		super(playerid);
	}

}
