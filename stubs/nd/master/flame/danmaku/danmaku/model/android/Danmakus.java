/*
 * Stand-in for the DanmakuFlameMaster danmaku renderer (nd.master.flame.danmaku): a set of
 * comments.
 */
package nd.master.flame.danmaku.danmaku.model.android;

import java.util.ArrayList;
import java.util.List;

import nd.master.flame.danmaku.danmaku.model.BaseDanmaku;
import nd.master.flame.danmaku.danmaku.model.IDanmakus;

public class Danmakus implements IDanmakus {
    public final List<BaseDanmaku> items = new ArrayList<BaseDanmaku>();
}
