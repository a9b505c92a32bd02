/*
 * Narrows the UnityPlayer view when the display is wider than a maximum width-to-height ratio,
 * which defaults to 16:9. The display size is read first, and the method returns early if that
 * fails. A wider screen gets a centered FrameLayout of height h and width h times the ratio; a
 * screen at or below the ratio is left unchanged.
 */
package com.base.util;

import android.app.Activity;
import android.view.Display;
import android.view.Gravity;
import android.widget.FrameLayout;

import com.quaveren.cmswat.baseapi.utils.L;
import com.unity3d.player.UnityPlayer;

public class ScreenUtils {

  public static void changeScreenRate(Activity activity, UnityPlayer mUnityPlayer) {
    changeScreenRate(activity, mUnityPlayer, 16d / 9d);
  }

  public static void changeScreenRate(Activity activity, UnityPlayer mUnityPlayer, double maxRate) {
    int h;
    int w;
    try {
      Display d = activity.getWindowManager().getDefaultDisplay(); // 获取屏幕宽、高用
      h = d.getHeight();
      w = d.getWidth();

      L.d("修改分辨率前 w=" + d.getWidth() + ".h =" + d.getHeight());
    } catch (Exception e) {
      e.printStackTrace();
      L.d("修改分辨率 重设分辨率异常，不设置");
      return;
    }

    // Example: a 2340x1080 display gives 2.1667, which exceeds 1.7778, so w becomes
    // (int)(1080*16/9) = 1920 and the view is set to 1920x1080, centered. With h of 0 the ratio is
    // Infinity or NaN, and in the Infinity case w becomes 0.
    double dp = (double) w / (double) h;
    L.d("修改分辨率 dp=" + dp + ",default=" + maxRate);
    if (dp > maxRate) {
      try {
        w = (int) (h * maxRate);
        // Skips the layout change when either side is 0, such as a zero-height display.
        if (h != 0 && w != 0) {
          FrameLayout.LayoutParams p = new FrameLayout.LayoutParams(w, h, Gravity.CENTER);
          mUnityPlayer.setLayoutParams(p);
        }
        L.d("修改分辨率 >16/9,修改分辨率 h=" + h + ",w=" + w);
      } catch (Exception e) {
        e.printStackTrace();
        L.d("修改分辨率 重设分辨率异常，不设置");
      }
    } else {
      L.d("修改分辨率 <=16/9 不修改");
    }
  }
}
