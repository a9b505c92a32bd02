/*
 * Fetches a user's profile by posting cxt in the constructor; the raw reply stays in data, and
 * getData converts the parser's data into a UserInfo with Gson.
 */
package com.mobile.fps.cmstrike.zhibo.net.http;

import android.content.Context;

import com.mobile.fps.cmstrike.zhibo.model.response.UserInfo;
import com.mobile.fps.cmstrike.zhibo.net.JsonBuild;
import com.mobile.fps.cmstrike.zhibo.net.parser.GeneralParser;

public class GetUserInfoNet extends BaseNetwork {

    public GetUserInfoNet(Context context, String cxt) throws Exception{
        super(context);
        data = HttpUtils.http(GET_USER_INFO, cxt);
        parser = new GeneralParser(context, data, false);
    }

    @Override
    public Object getData() {
        return new JsonBuild().getData(UserInfo.class, parser.data);
    }
}
