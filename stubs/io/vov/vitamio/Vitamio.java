/*
 * Stand-in for the Vitamio player library: playback is handed on to Android's own player, which
 * needs no native libraries, so it is always ready.
 */
package io.vov.vitamio;

import android.content.Context;

public class Vitamio {
    public static boolean isInitialized(Context context) {
        return true;
    }
}
