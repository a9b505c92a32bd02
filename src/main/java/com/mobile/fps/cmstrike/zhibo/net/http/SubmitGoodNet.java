package com.mobile.fps.cmstrike.zhibo.net.http;

import android.content.Context;

import com.mobile.fps.cmstrike.zhibo.model.response.General;
import com.mobile.fps.cmstrike.zhibo.net.JsonBuild;
import com.mobile.fps.cmstrike.zhibo.net.parser.GeneralParser;

/**
 * Submits a like by posting cxt in the constructor; a non-200 reply leaves data as an empty
 * string, and getData parses the parser's data into a General.
 */
public class SubmitGoodNet extends BaseNetwork {

    public SubmitGoodNet(Context context, String cxt) throws Exception{
        super(context);
        data = HttpUtils.http(SUBMIT_GOOD, cxt);
        parser = new GeneralParser(context, data, false);
    }

    @Override
    public Object getData() {
        return new JsonBuild().getData(General.class, parser.data);
    }
}
