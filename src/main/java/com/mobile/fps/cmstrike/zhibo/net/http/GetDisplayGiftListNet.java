/*
 * Posts cxt to the display gift endpoint when constructed and keeps the reply; getData hands the
 * parser's data to Gson as a DisplayGiftList and returns null when that data is null.
 */
package com.mobile.fps.cmstrike.zhibo.net.http;

import android.content.Context;

import com.mobile.fps.cmstrike.zhibo.model.response.DisplayGiftList;
import com.mobile.fps.cmstrike.zhibo.net.JsonBuild;
import com.mobile.fps.cmstrike.zhibo.net.parser.GeneralParser;

public class GetDisplayGiftListNet extends BaseNetwork {

    public GetDisplayGiftListNet(Context context, String cxt) throws Exception{
        super(context);
        data = HttpUtils.http(GET_DISPLAY_GIFT, cxt);
        parser = new GeneralParser(context, data, false);
    }

    @Override
    public Object getData() throws Exception {
        return new JsonBuild().getData(DisplayGiftList.class, parser.data);
    }
}
