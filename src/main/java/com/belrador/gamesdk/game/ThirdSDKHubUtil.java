/*
 * Single entry point that forwards the host's lifecycle calls and listeners to the Google and
 * Facebook managers. onCrate initializes both managers, while onceateGoole initializes only
 * Google. onActivityResult splits results by request code between them.
 */
package com.belrador.gamesdk.game;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

public  class  ThirdSDKHubUtil {
    public  static  Activity  loginActivity;
    public  static  ThirdSDKHubUtil  instance;
    public static  ThirdSDKHubUtil getInstance(){
        if (instance==null){
            instance=new ThirdSDKHubUtil();
        }
        return  instance;
    }

    public  void  setGoolgeSignUpAct(Activity  act){
        this.loginActivity=act;
    }
    /**
     * The two setLoginListner overloads are chosen at compile time by the listener's type. Each
     * forwards to its manager's shared instance.
     */
    public  void setLoginListner( final  GoogleGameManager.GoogleLoginCallback googleLoginCallback){
        GoogleGameManager.getInstance().setGoogleLoginCallback(googleLoginCallback);
    }
    public  void setLoginListner(final FacebookManager.FacebookLoginCallback facebookLoginCallback){
        FacebookManager.getInstance().setFacebookLoginCallback(facebookLoginCallback);
    }
    /**
     * Google is created before Facebook. Each manager keeps its own reference to the activity.
     */
    public void  onCrate(Activity activity) {
        GoogleGameManager.getInstance().onCreate(activity);
        FacebookManager.getInstance().onCreate(activity);
    }
    public   static  class  LoginType{
        public static int Google=1;
        public static  int Facebook=2;
    }
    public void  onceateGoole(Activity  activity){
        GoogleGameManager.getInstance().onCreate(activity);
    }
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
          Log.d("unity",requestCode+"");
          // 9001-9004 belong to Google Play Games; 1234567 is handled by nobody here
          if (requestCode==9001
                 ||requestCode==9002
                 ||requestCode==9003
                 ||requestCode==9004
                  ){
              GoogleGameManager.getInstance().onActivityResult(requestCode,resultCode,data);
          }
          else if (requestCode!=1234567) {
              FacebookManager.getInstance().onActivityResult(requestCode,resultCode,data);
          }
    }

}
