/*
 * Stand-in for the DanmakuFlameMaster danmaku renderer (nd.master.flame.danmaku): the callback a
 * danmaku view reports to.
 */
package nd.master.flame.danmaku.controller;

import nd.master.flame.danmaku.danmaku.model.BaseDanmaku;
import nd.master.flame.danmaku.danmaku.model.DanmakuTimer;

public class DrawHandler {
    public interface Callback {
        void prepared();

        void updateTimer(DanmakuTimer timer);

        void danmakuShown(BaseDanmaku danmaku);

        void drawingFinished();
    }
}
