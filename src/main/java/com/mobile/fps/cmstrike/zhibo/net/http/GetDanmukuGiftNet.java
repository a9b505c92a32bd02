/*
 * Fetches danmaku and gift content by posting cxt during construction; any network failure
 * surfaces as the constructor's exception, and getData parses the parser's data into a
 * DanmukuGiftList.
 */
package com.mobile.fps.cmstrike.zhibo.net.http;

import android.content.Context;

import com.mobile.fps.cmstrike.zhibo.model.response.DanmukuGiftList;
import com.mobile.fps.cmstrike.zhibo.net.JsonBuild;
import com.mobile.fps.cmstrike.zhibo.net.parser.GeneralParser;

public class GetDanmukuGiftNet extends BaseNetwork {
    public GetDanmukuGiftNet(Context context, String cxt) throws Exception{
        super(context);
        data = HttpUtils.http(GET_DANMUKU_GIFT, cxt);
        parser = new GeneralParser(context, data, false);
    }

    @Override
    public Object getData() {
        return new JsonBuild().getData(DanmukuGiftList.class, parser.data);
    }
}
