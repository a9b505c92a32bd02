/*
 * Stand-in for the Vitamio player library's MediaPlayer: only its listener types, which the
 * VideoView stand-in calls from Android's MediaPlayer events.
 */
package io.vov.vitamio;

public class MediaPlayer {
    public interface OnErrorListener {
        boolean onError(MediaPlayer mp, int what, int extra);
    }

    public interface OnPreparedListener {
        void onPrepared(MediaPlayer mp);
    }
}
