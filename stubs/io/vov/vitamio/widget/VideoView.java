/*
 * Stand-in for the Vitamio player library's VideoView: Android's VideoView, with Vitamio's
 * listener types and video layout.
 */
package io.vov.vitamio.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

import io.vov.vitamio.MediaPlayer;

public class VideoView extends android.widget.VideoView {
    /** Vitamio's layout that stretches the video over the whole view. */
    private static final int VIDEO_LAYOUT_STRETCH = 2;

    public VideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnErrorListener(final MediaPlayer.OnErrorListener listener) {
        setOnErrorListener(new android.media.MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(android.media.MediaPlayer mp, int what, int extra) {
                return listener.onError(new MediaPlayer(), what, extra);
            }
        });
    }

    public void setOnPreparedListener(final MediaPlayer.OnPreparedListener listener) {
        setOnPreparedListener(new android.media.MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(android.media.MediaPlayer mp) {
                listener.onPrepared(new MediaPlayer());
            }
        });
    }

    /** Stretch fills the parent; any other layout keeps the video's own size. */
    public void setVideoLayout(int layout, float aspectRatio) {
        ViewGroup.LayoutParams lp = getLayoutParams();
        int size = layout == VIDEO_LAYOUT_STRETCH ? ViewGroup.LayoutParams.MATCH_PARENT : ViewGroup.LayoutParams.WRAP_CONTENT;
        lp.width = size;
        lp.height = size;
        setLayoutParams(lp);
    }
}
