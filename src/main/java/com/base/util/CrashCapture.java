/*
 * Routes uncaught exceptions from every thread to one caller-supplied CrashHandler. After init
 * stores the handler, a runnable posted to the main looper restarts Looper.loop() inside a catch,
 * so errors on the main thread reach the handler while the thread keeps processing messages.
 * Errors on other threads go through the default uncaught-exception handler.
 */
package com.base.util;

import android.os.Handler;
import android.os.Looper;

public class CrashCapture {

  private CrashHandler mCrashHandler;

  private CrashCapture() {

  }

  private static CrashCapture mInstance;

  private static CrashCapture getInstance() {
    if (mInstance == null) {
      synchronized (CrashCapture.class) {
        if (mInstance == null) {
          mInstance = new CrashCapture();
        }
      }
    }
    return mInstance;
  }

  public static void init(CrashHandler crashHandler) {
    getInstance().setCrashHandler(crashHandler);
  }

  /**
   * The handler field is assigned before either hook is installed, so both hooks read the current
   * handler whenever an error arrives.
   */
  private void setCrashHandler(CrashHandler crashHandler) {
    mCrashHandler = crashHandler;
    Handler mainHandler = new Handler(Looper.getMainLooper());

    mainHandler.post(new Runnable() {
      @Override
      public void run() {

        // Keep the main looper running after an exception escapes a message
        while (true) {
          try {
            Looper.loop();
          } catch (Throwable e) {
            if (mCrashHandler != null) {
              mCrashHandler.uncaughtException(Looper.getMainLooper().getThread(), e);
            }
          }
        }
      }
    });

    Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
      @Override
      public void uncaughtException(Thread t, Throwable e) {
        if (mCrashHandler != null) {
          mCrashHandler.uncaughtException(t, e);
        }
      }
    });
  }

  public interface CrashHandler {
    void uncaughtException(Thread thread, Throwable e);
  }
}
