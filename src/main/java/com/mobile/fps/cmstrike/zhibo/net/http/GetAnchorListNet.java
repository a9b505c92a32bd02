/*
 * Posts cxt to the anchor rank endpoint while constructing, so the calling thread waits on the
 * network; getData then maps the parser's data into an AnchorList with Gson.
 */
package com.mobile.fps.cmstrike.zhibo.net.http;

import android.content.Context;

import com.mobile.fps.cmstrike.zhibo.model.response.AnchorList;
import com.mobile.fps.cmstrike.zhibo.net.JsonBuild;
import com.mobile.fps.cmstrike.zhibo.net.parser.GeneralParser;

public class GetAnchorListNet extends BaseNetwork {

    public GetAnchorListNet(Context context, String cxt) throws Exception{
        super(context);
        data = HttpUtils.http(GET_ANCHOR_RANK, cxt);
        parser = new GeneralParser(context, data, false);
    }

    @Override
    public Object getData() {
        return new JsonBuild().getData(AnchorList.class, parser.data);
    }
}
