/*
 * Adds the anchor id to the request and to its signature, placed between player id and timestamp.
 */
package com.mobile.fps.cmstrike.zhibo.model.builds;

import com.mobile.fps.cmstrike.zhibo.net.http.BaseNetwork;

/***请求主播信息*/
public class GetRoomInfoBuild extends GeneralBuild{

	public int anchorUid;//主播id
	public GetRoomInfoBuild(int playerid,int anchorid) {
		super(playerid);
		this.anchorUid = anchorid;
	}

	@Override
	public String toSigned() {
		sign = toSign(""+playerid+anchorUid+timestamp+BaseNetwork.KEY);
		return sign;
	}
}
