/*
 * Parser for replies that need only the shared status; it logs the raw reply and parseData returns
 * null.
 */
package com.mobile.fps.cmstrike.zhibo.net.parser;

import android.content.Context;
import android.util.Log;

public class GeneralParser extends BaseParser {

    public GeneralParser(Context context, String data, boolean isShowErr) {
        super(context, data, isShowErr);
        Log.e("Unity", "--" + data);
    }

    @Override
    protected Object parseData() {
        return null;
    }

}
