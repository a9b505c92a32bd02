/*
 * Also carries the anchor id, a second value defaulting to 3 and a number defaulting to 200. The
 * anchor id is placed into the signature.
 */
package com.mobile.fps.cmstrike.zhibo.model.builds;

import com.mobile.fps.cmstrike.zhibo.net.http.BaseNetwork;

/***请求弹幕礼物信息*/
public class GetDanmukuGiftBuild extends GeneralBuild{

	public int anchorUid;
	public int second = 3;
	public int number= 200;

	public GetDanmukuGiftBuild(int playerid, int anchorUid) {
		super(playerid);
		this.anchorUid = anchorUid;
	}
	@Override
	public String toSigned() {
		// The leading "" makes this string concatenation: playerid 7 and anchorUid 12 give "712…",
		// not 19.
		sign = toSign(""+playerid+anchorUid+timestamp+BaseNetwork.KEY);
		return sign;
	}
}
