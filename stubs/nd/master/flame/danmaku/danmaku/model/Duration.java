/*
 * Stand-in for the DanmakuFlameMaster danmaku renderer (nd.master.flame.danmaku): how long a
 * comment stays on screen, in ms.
 */
package nd.master.flame.danmaku.danmaku.model;

public class Duration {
    public final long value;

    public Duration(long value) {
        this.value = value;
    }
}
