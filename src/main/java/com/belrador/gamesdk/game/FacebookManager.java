/*
 * Wraps the Facebook SDK for a game host: login, link and photo sharing, and game requests, with
 * outcomes reported through two listener interfaces. onCreate must run first, because it stores
 * the activity, builds the share dialog and the CallbackManager, and registers the login and share
 * callbacks on that manager. setActivity rebuilds only the share dialog for a new activity,
 * against the same manager. Dialog results come back only when the host forwards onActivityResult.
 * That call passes them to the CallbackManager, which invokes sharecallback or logincallback, and
 * these relay to whichever listener was last set. One shared instance is reached through
 * getInstance.
 */
package com.belrador.gamesdk.game;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.Log;
import android.widget.Toast;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.share.Sharer;
import com.facebook.share.model.GameRequestContent;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;
import com.facebook.share.widget.GameRequestDialog;
import com.facebook.share.widget.ShareDialog;
import com.quaveren.cmswat.baseapi.utils.ImageUtil;
import com.quaveren.cmswat.baseapi.utils.L;

import java.util.Arrays;

public  class  FacebookManager {
      public Activity activity;
      /**
       * Receives share outcomes. When it is null, sharecallback only logs.
       */
      public FacebookShareCallback facebookCallback;
      public  ShareDialog shareDialog;
      /**
       * Shared by the login, share and game request dialogs. It is null until onCreate or invite
       * creates it, and onActivityResult skips forwarding while it is null.
       */
      public CallbackManager callbackManager;
      public  static FacebookManager  instance;
      public  FacebookLoginCallback  facebookLoginCallback;

      /**
       * ShareUrl and share call shareDialog directly, so this must run before them. Calling it
       * again replaces the manager and dialog and registers both callbacks anew.
       */
      public void onCreate(Activity activities){
          this.activity=activities;
          shareDialog=new ShareDialog(activity);
          callbackManager=CallbackManager.Factory.create();
          FacebookSdk.sdkInitialize(activity);
          LoginManager.getInstance().registerCallback( callbackManager,logincallback);
          shareDialog.registerCallback(callbackManager,sharecallback);
      }



   /**
    * Rebinds the share dialog to the new activity and registers it on the existing
    * callbackManager. The login callback registration is left as it was.
    */
   public void  setActivity(Activity activity){
         this.activity=activity;
         shareDialog=new ShareDialog(activity);
         shareDialog.registerCallback(callbackManager,sharecallback);
     }
      /**
       * Creates the manager lazily if onCreate has not run, then builds a fresh request dialog on
       * each call. The dialog's result arrives only through onActivityResult forwarding.
       */
      public  void  invite( String name, String message){
          if (callbackManager==null)
          callbackManager = CallbackManager.Factory.create();
          GameRequestDialog requestDialog = new GameRequestDialog(activity);
          requestDialog.registerCallback(callbackManager, new FacebookCallback<GameRequestDialog.Result>() {
              @Override
              public void onSuccess(GameRequestDialog.Result result) {

              }

              @Override
              public void onCancel() {

              }

              @Override
              public void onError(FacebookException error) {
              }
          });
          GameRequestContent content = new GameRequestContent.Builder()
                  .setMessage(message)
                  .build();
          requestDialog.show(content);

      }


     /**
      * Registered on every share dialog built here. It reads facebookCallback at the moment the
      * SDK answers, so a listener set after a share starts still receives that share's result.
      */
     FacebookCallback sharecallback=new FacebookCallback<Sharer.Result>() {
          @Override
          public void onSuccess(Sharer.Result result) {

              Log.d("unity","facebook share success");
              if (facebookCallback!=null){
                  facebookCallback.success();
              }
          }

          @Override
          public void onCancel() {
              Log.d("unity","facebook share onCancel");
              if (facebookCallback!=null){
                  facebookCallback.cancel();
              }
          }

          @Override
          public void onError(FacebookException error) {

              Log.d("unity","facebook share onError");
              if (facebookCallback!=null){
                  facebookCallback.fail();

              }
          }
       };


    /**
     * Does nothing when the dialog cannot show link content, and no listener method fires in that
     * case. Otherwise the outcome arrives through sharecallback.
     */
    public  void  ShareUrl(final String title,final String imageUrl,final String contentUrl){
        L.d(title+"    "+imageUrl+"    "+contentUrl);
        if (ShareDialog.canShow(ShareLinkContent.class)){
            ShareLinkContent linkContent=new  ShareLinkContent.Builder().setContentTitle(title)
                    .setImageUrl(Uri.parse(imageUrl)).setContentUrl(Uri.parse(contentUrl))
                    .build();
            shareDialog.show(linkContent);
        }
     }


      /**
       * Created on the first call. Later calls return the same object, with its activity, dialog
       * and listeners.
       */
      public  static  FacebookManager  getInstance(){
          if (instance==null)
          instance=new FacebookManager();
          return  instance;
      }

      public  void  setFacebookLoginCallback(FacebookLoginCallback  facebookLoginCallback){
          this.facebookLoginCallback=facebookLoginCallback;
      }
     public  void  setFacebookShareCallback(FacebookShareCallback  facebookShareCallback){
         this.facebookCallback=facebookShareCallback;
     }
   /**
    * The login callback receives the user id first and the access token second.
    */
   FacebookCallback logincallback=new FacebookCallback<LoginResult>() {
        @Override
        public void onSuccess(LoginResult loginResult) {
            // The user id and token both come from the access token in the login result. With no
            // listener set, the result is dropped.
            if (facebookLoginCallback!=null){
                facebookLoginCallback.success(
                        loginResult.getAccessToken().getUserId(),
                        loginResult.getAccessToken().getToken());
            }
        }
        @Override
        public void onCancel() {
            if (facebookLoginCallback!=null){
                facebookLoginCallback.cancel();
            }
        }
       @Override
        public void onError(FacebookException exception) {
           if (facebookLoginCallback!=null){facebookLoginCallback.fail();}
        }
    };

    /**
     * The host must forward its activity results here, or neither share nor login callbacks fire.
     * Calls made before a manager exists are ignored.
     */
    public  void  onActivityResult(int  requestCode, int resultCode, Intent data){
          if (callbackManager!=null)
          callbackManager.onActivityResult(requestCode,resultCode,data);
    }

    /**
     * Uses the same capability test as ShareUrl, and also shows a toast on the calling thread when
     * link sharing is unavailable. toastNoSupport, by contrast, posts its toast to the UI thread.
     */
    public   boolean checkIsSupport() {
          if (!ShareDialog.canShow(ShareLinkContent.class)){
              Toast.makeText(activity, "PLEASE MAKE SURE THAT FACEBOOK IS INSTALLED.", Toast.LENGTH_SHORT).show();
              return false;
          }
        return true;
    }

    public  void  toastNoSupport(){
          activity.runOnUiThread(new Runnable() {
              @Override
              public void run() {
                  Toast.makeText(activity,"no support",Toast.LENGTH_SHORT).show();
              }
          });
    }
    /**
     * When sharing is unsupported, the listener gets noSupport and two toasts appear: one from
     * checkIsSupport and one from toastNoSupport. noSupport is called without a null check, so the
     * listener must be non-null on that path. Any exception while reading the bitmap or showing
     * the dialog is caught and reported as fail.
     */
    public void share(String filePath, FacebookShareCallback  facebookShareCallback){
           try{
               this.facebookCallback=facebookShareCallback;
               setFacebookShareCallback(facebookShareCallback);
               if (!checkIsSupport()){
                   facebookShareCallback.noSupport();
                   toastNoSupport();
                   return;
               }
              Bitmap bitmap= ImageUtil.readBitMap(filePath);
              SharePhoto sharePhoto=new SharePhoto.Builder().setBitmap(bitmap).build();
              SharePhotoContent content=new SharePhotoContent.Builder().addPhoto(sharePhoto).build();
              shareDialog.show(content);
           }catch (Exception e){
               e.printStackTrace();
               if (facebookShareCallback!=null)
               facebookShareCallback.fail();
           }
    }

    public  void  login(){
        if (!checkIsSupport())return;
    }


    /**
     * Logs out first, so the read-permission login for email and user_friends starts from no
     * session. Its result reaches logincallback through onActivityResult.
     */
    public  void  connect(){
        logout();
        LoginManager.getInstance().logInWithReadPermissions(activity,
                Arrays.asList("email", "user_friends"));
    }


    public  void logout(){
        LoginManager.getInstance().logOut();
    }

    /**
     * noSupport is raised only by share. success, cancel and fail come from sharecallback, and
     * fail also comes from share's exception handler.
     */
    public  interface  FacebookShareCallback{
          public  void success();
          public  void cancel();
          public  void fail();
          public  void  noSupport();
    }
    /**
     * success receives the user id, then the token. No code in this class calls noSupport on it.
     */
    public  interface  FacebookLoginCallback{
        public  void  success(String  userId,String token);
        public  void  cancel();
        public  void  fail();
        public  void noSupport();
    }

}
