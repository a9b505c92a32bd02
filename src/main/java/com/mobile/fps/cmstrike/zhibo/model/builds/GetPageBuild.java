/*
 * Request that carries only the player id, signed as in GeneralBuild.
 */
package com.mobile.fps.cmstrike.zhibo.model.builds;

/***请求主页*/
public class GetPageBuild extends GeneralBuild{

	public GetPageBuild(int playerid) {
		super(playerid);
	}

}
