/*
 * Forces immersive sticky full screen on an activity window on KitKat and newer. check applies the
 * flags once and installs a listener that posts a DecorView runnable to reapply them whenever the
 * system clears full screen. focus makes the same post when the window gains focus. Below KitKat,
 * check and focus do nothing, while set still applies the flags.
 */
package com.quaveren.cmswat.baseapi.windows;

import android.app.Activity;
import android.os.Build;
import android.os.Handler;
import android.view.View;

public class CheckDecorView {
      /**
       * Hides the status and navigation bars, lays content out behind them, and uses sticky
       * immersive mode, so a swipe shows the bars only temporarily.
       */
      public static   int DECOR_VIEW_FLAG=View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                   | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                   | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                   | View.SYSTEM_UI_FLAG_FULLSCREEN;
      public int currentVersion;
      /**
       * KitKat is the API level that introduced SYSTEM_UI_FLAG_IMMERSIVE_STICKY, so it is the
       * lower bound for the isOutApi comparison.
       */
      public int ObjectApi=Build.VERSION_CODES.KITKAT;
      public View decorView;
      public Activity  activity;
     public Handler  handler;

     public CheckDecorView(Activity activity, Handler handler) {
         this.activity = activity;
         this.handler = handler;
         this.currentVersion= Build.VERSION.SDK_INT;
     }

     /**
      * Posts rather than setting the flags directly, so they are applied on the handler's thread
      * after the current callback returns.
      */
     public void focus(boolean isfocus){
         if (isOutApi()){
             handler.post(new DecorView(activity));
         }
     }
     public void check(){
         if (isOutApi()){
             set();
             decorView=activity.getWindow().getDecorView();
             decorView.setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
                @Override
                public void onSystemUiVisibilityChange(int visibility) {
                    // Re-applies the flags through the handler whenever SYSTEM_UI_FLAG_FULLSCREEN
                    // is cleared in the reported visibility.
                    if ((visibility&View.SYSTEM_UI_FLAG_FULLSCREEN)==0){
                        handler.post(new DecorView(activity));
                    }
                }
            });
         }
     }
     public  void  set(){
         activity.getWindow().getDecorView().setSystemUiVisibility(DECOR_VIEW_FLAG);
    }
     public boolean isOutApi(){
            return  currentVersion>=ObjectApi;
     }


    /**
     * Inner runnable with its own activity reference. It applies the same flags as set.
     */
    public class DecorView  implements Runnable{

         public Activity  activity;
          public DecorView(Activity activity) {
             this.activity = activity;
         }

         @Override
         public void run() {
             activity.getWindow().getDecorView().setSystemUiVisibility(DECOR_VIEW_FLAG);
         }
     }
}
