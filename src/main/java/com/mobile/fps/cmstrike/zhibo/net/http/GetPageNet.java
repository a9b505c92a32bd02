/*
 * Requests one page by posting cxt at construction; getData parses the parser's data into a Page
 * and catches any exception from parsing, printing it and returning null instead of throwing.
 */
package com.mobile.fps.cmstrike.zhibo.net.http;

import android.content.Context;

import com.mobile.fps.cmstrike.zhibo.model.response.Page;
import com.mobile.fps.cmstrike.zhibo.net.JsonBuild;
import com.mobile.fps.cmstrike.zhibo.net.parser.GeneralParser;

public class GetPageNet extends BaseNetwork {

    public GetPageNet(Context context, String cxt) throws Exception{
        super(context);
        data = HttpUtils.http(GET_PAGE, cxt);
        parser = new GeneralParser(context, data, false);
    }

    @Override
    public Object getData() {
        try {
            return new JsonBuild().getData(Page.class, parser.data);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
