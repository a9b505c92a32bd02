/*
 * Follow or unfollow request for an anchor, signed from player id, anchor id, timestamp and key.
 */
package com.mobile.fps.cmstrike.zhibo.model.builds;

import com.mobile.fps.cmstrike.zhibo.net.http.BaseNetwork;

/***关注或者取消关注*/
public class SubmitFouceBuild extends GeneralBuild{

	public int anchorUid ;
	public int action ;
	/**关注 true or 取消关注 false*/
	public SubmitFouceBuild( int playerid,int anchorUid,boolean iscare) {
		super(playerid);
		this.anchorUid = anchorUid;
		// Encodes the flag as 1 for follow and 2 for unfollow.
		action = iscare?1:2;
	}

	@Override
	public String toSigned() {
		sign = toSign(""+playerid+anchorUid+timestamp+BaseNetwork.KEY);
		return sign;
	}

}
