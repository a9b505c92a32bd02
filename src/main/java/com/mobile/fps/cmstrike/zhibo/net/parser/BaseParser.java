/*
 * Reads the status part of a server reply when a parser is built, then lets subclasses turn the
 * reply into their own objects. The constructor calls getInfoAndStatus, which trims the text so it
 * starts at the result object and fills a General with Gson. getSuccess and getMessage read that
 * status, and parseAndPrintData hands off to the subclass's parseData.
 */
package com.mobile.fps.cmstrike.zhibo.net.parser;

import android.app.Activity;
import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.mobile.fps.cmstrike.zhibo.model.response.BaseResponse;
import com.mobile.fps.cmstrike.zhibo.model.response.General;

import java.lang.reflect.Type;

import org.json.JSONObject;

public abstract class BaseParser {
    public String data;
    protected Context context;
    protected String RESULT = "result";

    private BaseResponse generalData;

    private boolean isShowErr;

    public BaseParser(Context context, String data, boolean isShowErr) {
        this.context = context;
        this.data = data;
        this.isShowErr = isShowErr;
        generalData = getInfoAndStatus();
    }

    protected abstract Object parseData();

    public Object parseAndPrintData() {
        int result = generalData.result;
        final String msg = generalData.msg;
        if (isShowErr == true && result == 0 && msg != null && !msg.equals("")) {
            ((Activity) context).runOnUiThread(new Runnable() {
                @Override
                public void run() {

                }
            });
        }

        return parseData();
    }

    private General getInfoAndStatus() {
        General intro = new General();
        try {
            Type type = new TypeToken<General>() {
            }.getType();
            JSONObject object;
            // Anything before the first {"result is dropped and data is overwritten, so parseData
            // sees the trimmed text; for example abc{"result":1} becomes {"result":1}. If the
            // marker is absent, substring(-1) throws, the exception is caught and an empty General
            // is returned.
            if (data.startsWith("{\"result")) {
                object = new JSONObject(data);
            } else {
                data = data.substring(data.indexOf("{\"result"));
                object = new JSONObject(data);
            }
            intro = new Gson().fromJson(object.toString(), type);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return intro;
    }

    public int getSuccess() {
        if (generalData != null)
            return generalData.result;
        return 0;
    }

    public String getMessage() {
        if (generalData != null)
            return generalData.msg;
        return null;
    }
}
