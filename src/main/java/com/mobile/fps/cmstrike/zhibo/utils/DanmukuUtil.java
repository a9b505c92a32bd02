/*
 * Builds and sends scrolling danmaku using speeds and sizes kept in shared preferences.
 * sendTextDanmuku reads speed and text size, createDanmuku makes a TYPE_SCROLL_RL item from the
 * factory of the given DanmakuContext and sets its timing, size and colour, and the item is then
 * added to the view. Text scale depends on the DEVICE_DIP value stored by ScreenUtil.initScreen.
 */
package com.mobile.fps.cmstrike.zhibo.utils;

import android.content.Context;
import android.graphics.Color;

import com.mobile.fps.cmstrike.zhibo.Config;

import nd.master.flame.danmaku.controller.IDanmakuView;
import nd.master.flame.danmaku.danmaku.model.BaseDanmaku;
import nd.master.flame.danmaku.danmaku.model.Duration;
import nd.master.flame.danmaku.danmaku.model.android.DanmakuContext;

public class DanmukuUtil implements Config {

    /**
     * Each getter falls back to its default when no value is stored: speed 5, text size 18, alpha
     * 0, density 1.
     */
    public static int getSpeed(Context context) {
        return SharedPreUtil.getIntValue(context, "danmuku_speed", 5);
    }

    public static int getSize(Context context) {
        return SharedPreUtil.getIntValue(context, "danmuku_text_size", 18);
    }

    public static int getAlpha(Context context) {
        return SharedPreUtil.getIntValue(context, "danmuku_text_alpha", 0);
    }

    public static Duration getDuration(Context context) {
        // The speed is passed unscaled here, while createDanmuku multiplies its duration argument
        // by 1000, so speed 5 there gives Duration(5000).
        return new Duration(getSpeed(context));
    }

    public final static float getDp(Context context) {
        return SharedPreUtil.getFloatValue(context, "DEVICE_DIP", 1);
    }

    /**
     * Returns null when the factory has no item for the type. Start time is 1200 after the view's
     * current time, and text size is size × (density − 0.6): 18 at density 2.0 gives 25.2, or 7.2
     * with the default density 1.
     */
    public static BaseDanmaku createDanmuku(Context context, DanmakuContext con, IDanmakuView danmakuView, int duration, int type,
                                            int size, String text, boolean isLive, byte priority) {
        BaseDanmaku bullet = con.mDanmakuFactory.createDanmaku(type);
        if (bullet == null)
            return null;

        //确定弹幕的滚动速度
        bullet.duration = new Duration(duration * 1000);//使用这个来确定弹幕的滚动速度
        //确定弹幕的内容
        bullet.text = text;
        //确定弹幕与弹幕的间距，这里是上下左右间距
        bullet.padding = 10;

        bullet.priority = priority;

        bullet.isLive = isLive;
        //这里是弹幕显示的时间
        bullet.time = danmakuView.getCurrentTime() + 1200;
        //确定弹幕文字大小
        bullet.textSize = (size) * (getDp(context) - 0.6f);
        //这里是弹幕的颜色
        bullet.textColor = Color.WHITE;
        return bullet;
    }

    /**
     * 发送一个弹幕
     *
     * @param context
     * @param dcontext
     * @param danmakuView
     * @param text
     * @param priority
     */
    public static void sendTextDanmuku(Context context, DanmakuContext dcontext, IDanmakuView danmakuView, String text, byte priority) {
        int speed = getSpeed(context);
        int size = getSize(context);
        int type = BaseDanmaku.TYPE_SCROLL_RL;
        BaseDanmaku bd = createDanmuku(context, dcontext, danmakuView, speed, type, size, text, true, priority);
        danmakuView.addDanmaku(bd);
    }

}
