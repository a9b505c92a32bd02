/*
 * Splash screen on BaseSplashActivity that logs an analytics event on creation. When the base
 * class moves on, it opens mainVideoClass and finishes. On API levels above M it first shows a
 * consent dialog unless isAllow is set. Accepting stores isAllow and continues, while exiting or
 * cancelling only finishes. setSplashView(int) and setNextClass set the logo and the next
 * activity.
 */
package com.base.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

import com.base.analytic.AnalyticsTools;
import com.mobile.fps.cmstrike.com.ui.BaseSplashActivity;

import d.nd_universal_base.R;

public class CommonSplashActivity extends BaseSplashActivity {

    @Override
    public void setMainVideo() {

    }

    @Override
    public void setSplashView() {

    }

    public void setSplashView(int resourceId){
        iv_logo.setImageResource(resourceId);
    }

    /**
     * Every branch of toStart builds its Intent from mainVideoClass, so it must be set before the
     * base class calls toMainVideoAct.
     */
    public void setNextClass(Class<?> clazz){
        this.mainVideoClass = clazz;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        AnalyticsTools.get().initSplashActivity();
        super.onCreate(savedInstanceState);
    }

    @Override
    public void toMainVideoAct() {
        toStart();
    }


    private void toStart() {
        // The check is strictly greater than M, so API 23 itself skips the dialog and goes
        // straight to the next activity.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
            // 做运行时权限处理
            try {
                if(!isAllow){
                    new AlertDialog.Builder(this).setTitle("").setMessage(getString(R.string.str_need_permission))
                            .setNegativeButton(getString(R.string.exit), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    finish();
                                }
                            })
                            .setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Stores isAllow as true through the base class's editor, then
                                    // starts the next activity.
                                    editor.putBoolean("isAllow",true).commit();
                                    Intent intent = new Intent(CommonSplashActivity.this, mainVideoClass);
                                    startActivity(intent);
                                    finish();
                                }
                            }).setOnCancelListener(new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialog) {
                            finish();
                        }
                    }).create().show();
                }else{
                    startActivity(new Intent(this, mainVideoClass));
                    finish();
                }
            } catch (Exception e) {
                // Any exception while building or showing the dialog falls back to starting the
                // next activity directly.
                startActivity(new Intent(this, mainVideoClass));
                finish();
            }
        }else{
            startActivity(new Intent(this, mainVideoClass));
            finish();
        }

    }

}
