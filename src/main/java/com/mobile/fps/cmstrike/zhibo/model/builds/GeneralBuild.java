/*
 * Signs with the player id alone: the MD5 of player id, timestamp and key, in that order.
 */
package com.mobile.fps.cmstrike.zhibo.model.builds;

import com.mobile.fps.cmstrike.zhibo.net.http.BaseNetwork;

/**
 * 基础Build类<br>
 * 实现了toSigned()方法
 * @see BaseRequest
 */
public abstract class GeneralBuild extends BaseRequest{

	public GeneralBuild(int playerid) {
		super();
		this.playerid = playerid;
	}
	@Override
	public String toSigned() {
		// int plus String concatenates, so playerid 7 with timestamp "1000" hashes "71000"
		// followed by the key.
		sign = toSign(playerid+timestamp+BaseNetwork.KEY);
		return sign;
	}

}
