/*
 * Builds the gift-list request by handing Data.play_id to GeneralBuild's constructor.
 */
package com.mobile.fps.cmstrike.zhibo.model.builds;

import com.mobile.fps.cmstrike.zhibo.utils.Data;

/***请求礼物列表*/
public class GetDisplayGiftListBuild extends GeneralBuild{

	public GetDisplayGiftListBuild() {
		super(Data.play_id);
	}
}
