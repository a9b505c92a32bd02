/*
 * Shows an optional splash for three seconds, then opens the video screen class chosen by the
 * subclass and finishes. setMainVideo must set mainVideoClass before toMainVideoAct runs.
 * setSplashView fills the layout only when CmswatConfig.isSlpash enables the splash. A stored
 * permission flag is read from the isAllPermission preferences into isAllow.
 */
package com.mobile.fps.cmstrike.com.ui;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.mobile.fps.cmstrike.com.R;
import com.mobile.fps.cmstrike.com.utils.CmswatConfig;
import com.quaveren.cmswat.baseapi.ui.BaseNDActivity;

public abstract class BaseSplashActivity extends BaseNDActivity {
    public  RelativeLayout layout_root;
    public ImageView iv_logo;
    public SharedPreferences sharedPreferences;
    public SharedPreferences.Editor editor;
    public boolean isAllow;

    public Class<?> mainVideoClass;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        layout_root = (RelativeLayout) findViewById(R.id.rl_root);
        iv_logo = (ImageView) findViewById(R.id.iv_icon);

        sharedPreferences = getSharedPreferences("isAllPermission", Context.MODE_PRIVATE); //私有数据
        editor = sharedPreferences.edit();//获取编辑器
        // Defaults to false when the key was never written.
        isAllow = sharedPreferences.getBoolean("isAllow", false);

        setMainVideo();

        // Without the splash the jump is immediate, and setSplashView is never called.
        if (!isShowActivity()) {
            toMainVideoAct();
        } else {
            setSplashView();
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Skips the jump if the activity was closed during the delay.
                    if (!isFinishing())
                        toMainVideoAct();
                }
            }, 3 * 1000);
        }
    }


    public boolean isShowActivity(){

        return CmswatConfig.isSlpash(context);
    }

    public abstract void setMainVideo();

    public abstract void setSplashView();


    public void toMainVideoAct() {
        // With no class set nothing starts, and this activity stays open.
        if(mainVideoClass==null){
            return;
        }
        startActivity(new Intent(this, mainVideoClass));
        // Finishing removes the splash from the back stack.
        finish();
    }

}
