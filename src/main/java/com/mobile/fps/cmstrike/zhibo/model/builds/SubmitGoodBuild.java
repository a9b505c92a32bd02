/*
 * Like request carrying anchor id, player name and VIP level; the signature hashes player id,
 * anchor id, timestamp and key.
 */
package com.mobile.fps.cmstrike.zhibo.model.builds;

import com.mobile.fps.cmstrike.zhibo.net.http.BaseNetwork;

/***点赞*/
public class SubmitGoodBuild extends GeneralBuild{

	public int anchorUid;
	public String playername;
	public int viplevel;

	public SubmitGoodBuild(int playerid,int anchorUid,String playername,int viplevel) {
		super(playerid);
		this.playername = playername;
		this.anchorUid = anchorUid;
		this.viplevel = viplevel ;
	}

	@Override
	public String toSigned() {
		sign = toSign(""+playerid+anchorUid+timestamp+BaseNetwork.KEY);
		return sign;
	}

}
