/*
 * Stand-in for the DanmakuFlameMaster danmaku renderer (nd.master.flame.danmaku): a view that
 * keeps the comments added to it and draws their text scrolling from right to left, each in its
 * own time window on the view's clock.
 */
package nd.master.flame.danmaku.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import nd.master.flame.danmaku.controller.DrawHandler;
import nd.master.flame.danmaku.controller.IDanmakuView;
import nd.master.flame.danmaku.danmaku.model.BaseDanmaku;
import nd.master.flame.danmaku.danmaku.model.DanmakuTimer;
import nd.master.flame.danmaku.danmaku.model.android.DanmakuContext;
import nd.master.flame.danmaku.danmaku.parser.BaseDanmakuParser;

public class DanmakuView extends View implements IDanmakuView {
    private final List<BaseDanmaku> danmakus = new ArrayList<BaseDanmaku>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final DanmakuTimer timer = new DanmakuTimer();
    private DrawHandler.Callback callback;
    private DanmakuContext config;
    private boolean prepared, started, paused, showFps;
    /** Clock: ms played before the last start or resume, plus the time since then. */
    private long playedMs, runningSince;

    public DanmakuView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setCallback(DrawHandler.Callback callback) {
        this.callback = callback;
    }

    /**
     * Drops the listener, so taps on comments are never reported, while the real view calls it
     * when a shown comment is clicked.
     */
    @Override
    public void setOnDanmakuClickListener(OnDanmakuClickListener listener) {
    }

    @Override
    public void prepare(BaseDanmakuParser parser, DanmakuContext context) {
        config = context;
        synchronized (danmakus) {
            danmakus.clear();
            // Parses on the calling thread before returning, while the real view parses and
            // prepares on its own drawing thread.
            danmakus.addAll(parser.getDanmakus().items);
        }
        prepared = true;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (prepared && callback != null) callback.prepared();
            }
        });
    }

    @Override
    public boolean isPrepared() {
        return prepared;
    }

    @Override
    public boolean isPaused() {
        return paused;
    }

    @Override
    public void start() {
        started = true;
        paused = false;
        playedMs = 0;
        runningSince = SystemClock.uptimeMillis();
        postInvalidate();
    }

    @Override
    public void pause() {
        if (!started || paused) return;
        playedMs = getCurrentTime();
        paused = true;
    }

    @Override
    public void resume() {
        if (!paused) return;
        paused = false;
        runningSince = SystemClock.uptimeMillis();
        postInvalidate();
    }

    @Override
    public void release() {
        prepared = false;
        started = false;
        synchronized (danmakus) {
            danmakus.clear();
        }
    }

    @Override
    public void show() {
        setVisibility(VISIBLE);
    }

    @Override
    public void hide() {
        setVisibility(INVISIBLE);
    }

    @Override
    public void showFPS(boolean show) {
        showFps = show;
    }

    @Override
    public void enableDanmakuDrawingCache(boolean enable) {
        setDrawingCacheEnabled(enable);
    }

    /** May be called from any thread. With duplicate merging on, a text already kept is dropped. */
    @Override
    public void addDanmaku(BaseDanmaku danmaku) {
        if (danmaku == null) return;
        synchronized (danmakus) {
            if (config != null && config.duplicateMerging) {
                for (BaseDanmaku kept : danmakus) {
                    if (String.valueOf(kept.text).equals(String.valueOf(danmaku.text))) return;
                }
            }
            danmakus.add(danmaku);
        }
        postInvalidate();
    }

    /** The comments kept, oldest first. */
    public List<BaseDanmaku> getDanmakus() {
        synchronized (danmakus) {
            return new ArrayList<BaseDanmaku>(danmakus);
        }
    }

    @Override
    public long getCurrentTime() {
        if (!started) return 0;
        return paused ? playedMs : playedMs + SystemClock.uptimeMillis() - runningSince;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!started) return;
        long now = getCurrentTime();
        timer.currMillisecond = now;
        if (callback != null) callback.updateTimer(timer);
        float speed = config == null ? 1f : config.scrollSpeedFactor;
        float scale = config == null ? 1f : config.scaleTextSize;
        Integer maxLines = config == null ? null : config.maxLines.get(BaseDanmaku.TYPE_SCROLL_RL);
        int lines = maxLines == null ? Integer.MAX_VALUE : maxLines;
        boolean waiting = false;
        int row = 0;
        synchronized (danmakus) {
            for (BaseDanmaku d : danmakus) {
                long length = (long) ((d.duration == null ? 4000 : d.duration.value) / speed);
                long age = now - d.time;
                if (age < 0) waiting = true;
                if (age < 0 || age > length) continue;
                paint.setTextSize(d.textSize * scale);
                paint.setColor(d.textColor);
                String text = String.valueOf(d.text);
                float width = paint.measureText(text);
                // Every comment scrolls right to left whatever its type, while the real view also
                // lays out fixed top and bottom types.
                float x = getWidth() - (getWidth() + width) * age / length;
                float y = d.padding + (row % lines + 1) * (paint.getTextSize() + d.padding);
                canvas.drawText(text, x, y, paint);
                if (callback != null && age < 20) callback.danmakuShown(d);
                row++;
                waiting = true;
            }
        }
        // Shows the clock time in ms, not the frames per second the real view draws when FPS
        // display is on.
        if (showFps) canvas.drawText("t=" + now, 0, getHeight(), paint);
        if (paused) return;
        if (waiting) postInvalidateDelayed(16);
        else if (callback != null) callback.drawingFinished();
    }
}
