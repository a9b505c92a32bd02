/*
 * Stand-in for the DanmakuFlameMaster danmaku renderer (nd.master.flame.danmaku): the view's clock.
 */
package nd.master.flame.danmaku.danmaku.model;

public class DanmakuTimer {
    public long currMillisecond;
}
