/*
 * Stand-in for the DanmakuFlameMaster danmaku renderer (nd.master.flame.danmaku): makes comments
 * of a type.
 */
package nd.master.flame.danmaku.danmaku.model.android;

import nd.master.flame.danmaku.danmaku.model.BaseDanmaku;

public class DanmakuFactory {
    /** Null for a type this renderer cannot show (only right-to-left scrolling). */
    public BaseDanmaku createDanmaku(int type) {
        if (type != BaseDanmaku.TYPE_SCROLL_RL) return null;
        BaseDanmaku danmaku = new BaseDanmaku();
        danmaku.type = type;
        return danmaku;
    }
}
