/*
 * Base activity that keeps the window in immersive full screen and offers toast, progress dialog
 * and loading dialog helpers. onCreate sets context and act to the activity itself. While the
 * static isDecorView is true, it also creates a CheckDecorView, applies its flags, and has them
 * posted again whenever the window regains focus. showNDDialog and dismissNDDialog manage one
 * ProgressDialog per activity, while startLoading and endLoading use LoadingDialog's single shared
 * dialog.
 */
package com.quaveren.cmswat.baseapi.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;

import com.quaveren.cmswat.baseapi.utils.LoadingDialog;
import com.quaveren.cmswat.baseapi.utils.ToastUtil;
import com.quaveren.cmswat.baseapi.windows.CheckDecorView;

public class BaseNDActivity  extends AppCompatActivity{
    private  Handler  handler=new Handler();
    /**
     * Static, so a change affects every activity created afterward. It must be false before
     * onCreate to skip the immersive handling.
     */
    public static boolean isDecorView=true;
    public Activity  act;
    public CheckDecorView checkDecorView;
    public Context context;
    public ProgressDialog progressDialog;

    /**
     * Dismisses any previous dialog first so only one is tracked, and the new one is cancelable.
     * It relies on act, which is set in onCreate.
     */
    public  void  showNDDialog(String title,String content){
            if (progressDialog!=null){
                dismissNDDialog();
            }
              progressDialog=null;
              progressDialog=ProgressDialog.show(act,title,content);
              progressDialog.setCancelable(true);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (isDecorView&&hasFocus){
           if (checkDecorView!=null){
               checkDecorView.focus(true);
           }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
       context=this;
       act=this;
        if (isDecorView){
            checkDecorView=new CheckDecorView(this,handler);
        }
        if (checkDecorView!=null){
            checkDecorView.check();
        }
    }

    /**
     * Can be called from any thread: the toast is posted to the UI thread and uses the application
     * context.
     */
    public  void T(String  message){
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ToastUtil.showToast(getApplicationContext(),message);
            }
        });
    }
    public void startLoading(Context context){
        LoadingDialog.show(context);
    }

    public void endLoading(){
      LoadingDialog.dismiss();
    }

    /**
     * Does nothing while the activity is finishing. The field keeps the dismissed dialog until
     * showNDDialog replaces it.
     */
    public  void  dismissNDDialog(){
        if (act.isFinishing())return;
        if (progressDialog!=null&&progressDialog.isShowing()){
            progressDialog.dismiss();
        }
    }
}
