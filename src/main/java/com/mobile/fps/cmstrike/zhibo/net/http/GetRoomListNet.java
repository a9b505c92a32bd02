/*
 * Posts cxt to the room list endpoint during construction; getData, declared to throw, parses the
 * parser's data into a RoomList, so a malformed reply surfaces as a Gson exception.
 */
package com.mobile.fps.cmstrike.zhibo.net.http;

import android.content.Context;

import com.mobile.fps.cmstrike.zhibo.model.response.RoomList;
import com.mobile.fps.cmstrike.zhibo.net.JsonBuild;
import com.mobile.fps.cmstrike.zhibo.net.parser.GeneralParser;

public class GetRoomListNet extends BaseNetwork {

    public GetRoomListNet(Context context, String cxt) throws Exception{
        super(context);
        data = HttpUtils.http(GET_ROOMS, cxt);
        parser = new GeneralParser(context, data, false);
    }

    @Override
    public Object getData() throws Exception {
        return new JsonBuild().getData(RoomList.class, parser.data);
    }
}
