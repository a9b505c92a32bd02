/*
 * Stand-in for the Vitamio player library's log helper: hands on to Android's Log.
 */
package io.vov.vitamio.utils;

public class Log {
    public static void d(String tag, String msg) {
        android.util.Log.d(tag, msg);
    }
}
