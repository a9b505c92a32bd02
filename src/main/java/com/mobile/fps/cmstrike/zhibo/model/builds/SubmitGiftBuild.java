/*
 * Sends player name, VIP level, anchor id, gift id and gift count. The signature is built from
 * player id, anchor id, timestamp and key, with the empty-string prefix forcing text
 * concatenation.
 */
package com.mobile.fps.cmstrike.zhibo.model.builds;

import com.mobile.fps.cmstrike.zhibo.net.http.BaseNetwork;

/***赠送礼物*/
public class SubmitGiftBuild extends GeneralBuild{

	public int anchorUid;
	public String playername;
	public int viplevel;
	public int giftid;
	public int giftnum;

	public SubmitGiftBuild(int playerid, String playername, int viplevel,
			int anchorUid, int giftid, int giftnum) {
		super(playerid);
		this.anchorUid = anchorUid;
		this.playername = playername;
		this.viplevel = viplevel;
		this.giftid = giftid;
		this.giftnum = giftnum;
	}

	@Override
	public String toSigned() {
		sign = toSign(""+playerid+anchorUid+timestamp+BaseNetwork.KEY);
		return sign;
	}

}
