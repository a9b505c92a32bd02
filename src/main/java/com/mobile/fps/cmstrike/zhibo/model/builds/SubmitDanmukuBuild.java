/*
 * Sends anchor id, VIP level, player name and danmaku text. The signature is built from player id,
 * anchor id, timestamp and key; the other fields are only serialized.
 */
package com.mobile.fps.cmstrike.zhibo.model.builds;

import com.mobile.fps.cmstrike.zhibo.net.http.BaseNetwork;

/*** 发送弹幕*/
public class SubmitDanmukuBuild extends GeneralBuild{
	public int anchorUid;
	public int viplevel;
	public String playername;
	public String danmaku;

	public SubmitDanmukuBuild(int playerid,
			int anchorUid, int viplevel, String playername, String danmaku) {
		super(playerid);
		this.anchorUid = anchorUid;
		this.viplevel = viplevel;
		this.playername = playername;
		this.danmaku = danmaku;
	}

	@Override
	public String toSigned() {
		sign = toSign(""+playerid+anchorUid+timestamp+BaseNetwork.KEY);
		return sign;
	}
}
