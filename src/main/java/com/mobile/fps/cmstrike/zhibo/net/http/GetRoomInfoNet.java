/*
 * Loads room information: the constructor posts cxt and wraps the reply in a GeneralParser, after
 * which getData turns the parser's data into a RoomInfo through Gson.
 */
package com.mobile.fps.cmstrike.zhibo.net.http;

import android.content.Context;

import com.mobile.fps.cmstrike.zhibo.model.response.RoomInfo;
import com.mobile.fps.cmstrike.zhibo.net.JsonBuild;
import com.mobile.fps.cmstrike.zhibo.net.parser.GeneralParser;

public class GetRoomInfoNet extends BaseNetwork {

    public GetRoomInfoNet(Context context, String cxt) throws Exception{
        super(context);
        data = HttpUtils.http(GET_ROOM_INFO, cxt);
        parser = new GeneralParser(context, data, false);
    }

    @Override
    public Object getData() {
        return new JsonBuild().getData(RoomInfo.class, parser.data);
    }
}
