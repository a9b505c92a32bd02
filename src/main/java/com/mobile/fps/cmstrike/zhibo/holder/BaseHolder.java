/*
 * Base for holders that keep a Context and a lastOpenTime that isOutTime uses to throttle
 * refreshes.
 */
package com.mobile.fps.cmstrike.zhibo.holder;

import android.content.Context;
import android.util.Log;

import com.mobile.fps.cmstrike.zhibo.Config;

public abstract class BaseHolder implements Config {
    protected Context context;
    // 最后一次开启的字段
    public long lastOpenTime;

    public abstract void onMyResume();

    public BaseHolder(Context cont) {
        context = cont;
    }

    /**
     * True when over 10000 ms have passed since lastOpenTime; it then sets lastOpenTime to now
     * plus 2000 ms, so the next true needs over 12 s.
     */
    public boolean isOutTime() {
        long systemTime = System.currentTimeMillis();
        long interver = systemTime - lastOpenTime;
        if (interver > 1000 * 10) {
            lastOpenTime = systemTime + 2 * 1000;
            Log.e("cs_zhibo", this.getClass().toString() + " time > 10  刷新列表" + interver);
            return true;
        } else {
            Log.e("cs_zhibo", this.getClass().toString() + " time < 10  不刷新列表" + interver);
            return false;
        }

    }

    public abstract void clear();
}
