/*
 * Holds the fields shared by every signed request. toJson first has the subclass fill in sign,
 * then serializes the object; any exception yields an empty string. The Context constructor leaves
 * serverid and timestamp unset.
 */
package com.mobile.fps.cmstrike.zhibo.model.builds;

import android.content.Context;

import com.mobile.fps.cmstrike.zhibo.net.JsonBuild;
import com.mobile.fps.cmstrike.zhibo.net.http.HttpUtils;
import com.mobile.fps.cmstrike.zhibo.utils.Data;

public abstract class BaseRequest {
	public int playerid ;//玩家id
	public int serverid ;//区id
	public String sign;//签名
	public String timestamp;//当前时间戳 
	public BaseRequest(Context context){
	}
	public BaseRequest(){
		serverid = Data.server_id ;
		timestamp = ""+ System.currentTimeMillis();
	}
	public String toJson(){
		try {
			toSigned();
			return new JsonBuild().setModel(this).toJson();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}
	/***将签名写到上面去*/
	public abstract String toSigned();
	
	public String toSign(String s){
		return HttpUtils.MD5(s);
	}
}
