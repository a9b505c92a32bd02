/*
 * Static helpers around RxPermissions and the write-settings permission. getInstance keeps one
 * shared RxPermissions and records the last activity passed in. canWirte and toWriteSet check for
 * the system write-settings permission on Android 6.0 and newer, and request it when it is
 * missing.
 */
package com.quaveren.csmwat.sdks.rxprm;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.util.Log;

import com.tbruyelle.rxpermissions.RxPermissions;

public class NDRxPermitionUtil {
     static boolean isShowWriteDialog=false;
     public static Activity  lastActivity;
     public  static RxPermissions rxPermissions;
     /**
      * With an existing instance and a non-null activity, a new instance is built for that
      * activity. When none exists, one is built as well, so the result follows the activity of the
      * latest call. If the first constructor throws, the field is cleared and the second branch
      * tries again.
      */
     public static RxPermissions getInstance(Activity  activity){
          try{
              if (activity!=null&&rxPermissions!=null){
                  rxPermissions=new RxPermissions(activity);
              }
          }catch (Exception  e){
              e.printStackTrace();
              Log.d("Unity","單利對比失敗");
              rxPermissions=null;
          }
          if (rxPermissions==null){
              rxPermissions=new RxPermissions(activity);
          }
          lastActivity=activity;
          return  rxPermissions;
     }
     public  static void  clear(){
         rxPermissions=null;
     }
    public static boolean canWirte(Activity act) {
          // Returns true at once when isShowWriteDialog is set. Below API 23 there is no runtime
          // check, so it also returns true.
          if (isShowWriteDialog){return  true;}
              if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                 return  Settings.System.canWrite(act);
              }
        return true;
    }

    /**
     * Opens the system screen for the package's write-settings permission only when that
     * permission is missing. The outcome returns to the activity's onActivityResult with request
     * code 0X11, after which canWirte must be called again to learn the result.
     */
    public static void  toWriteSet(Activity act,String packageName){
        if (!canWirte(act)){
            Intent  intent=new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
            intent.setData(Uri.parse("package:"+packageName));
            act.startActivityForResult(intent,0X11);
        }
    }
    public static void setContext(Activity act){
        lastActivity=act;
    }

    /**
     * True on API 23 and above, where runtime permissions apply.
     */
    public static boolean isPermission() {
        Log.d("nd_unity","sdkInt = "+Build.VERSION.SDK_INT);
        return Build.VERSION.SDK_INT>= Build.VERSION_CODES.M;
    }

    public interface PermAction {
        void succ();
        void fail();
    }

}
