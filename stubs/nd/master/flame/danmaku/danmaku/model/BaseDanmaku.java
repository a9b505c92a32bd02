/*
 * Stand-in for the DanmakuFlameMaster danmaku renderer (nd.master.flame.danmaku): one comment on
 * screen.
 */
package nd.master.flame.danmaku.danmaku.model;

public class BaseDanmaku {
    /** Scrolls from right to left. */
    public static final int TYPE_SCROLL_RL = 1;

    public int type;
    public CharSequence text;
    /** Time on the view's clock at which it enters, in ms. */
    public long time;
    public Duration duration;
    public int padding;
    public byte priority;
    public boolean isLive;
    public float textSize;
    public int textColor;
}
