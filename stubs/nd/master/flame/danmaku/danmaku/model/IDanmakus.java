/*
 * Stand-in for the DanmakuFlameMaster danmaku renderer (nd.master.flame.danmaku): a set of
 * comments.
 */
package nd.master.flame.danmaku.danmaku.model;

public interface IDanmakus {
}
