/*
 * Wraps Google Play Games sign-in, leaderboards, achievements and the capture overlay around the
 * project's GameHelper. onCreate builds the helper once, installs a listener that turns sign-in
 * results into GoogleLoginCallback calls, and starts the helper with connect-on-start off. A later
 * onCreate only rebinds the activity. The score, unlock, leaderboard and login methods first call
 * checkIsLogin, and when it returns false they also ask the helper to reconnect. signOut discards
 * the helper so the next onCreate builds a new one, and a separate sign-in flag can be kept in
 * SharedPreferences.
 */
package com.belrador.gamesdk.game;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import com.google.android.gms.games.Games;
import com.google.android.gms.games.Player;
import com.belrador.gamesdk.help.GameHelper;

public class GoogleGameManager {
      public   static  GoogleGameManager  googleGameManager;
      public Activity activity;
      /**
       * Null until onCreate, and null again after signOut. onActivityResult, checkIsLogin and
       * signOut check for that.
       */
      public GameHelper gameHelper;
     public  GoogleLoginCallback googleLoginCallback;
      /**
       * Builds the helper only on the first call or after signOut. Otherwise it points the
       * existing helper at the new activity and keeps its listener and connection.
       */
      public void onCreate(Activity activities) {
            if (gameHelper != null) {
                this.activity=activities;
                gameHelper.setmActivity(activity);
                return;
            }
            this.activity=activities;
            gameHelper = new GameHelper(activities, 1);
            gameHelper.enableDebugLog(true);
            GameHelper.GameHelperListener gameHelperListener = new GameHelper.GameHelperListener() {
                @Override
                public void onSignInSucceeded() {
                    // Success is reported only if the player id can be read. An exception while
                    // reading it is reported as fialed instead.
                    String pId="";
                    try{
                        pId=Games.Players.getCurrentPlayerId(gameHelper.getApiClient());
                    }catch (Exception  e){
                        e.printStackTrace();
                        Log.d("Unity","谷歌游戏圈登陆失败1");
                        if (googleLoginCallback!=null){
                            googleLoginCallback.fialed();
                        }
                        return;
                    }
                    Log.d("Unity","谷歌游戏圈登陆成功:gameid:"+pId);

                    if (googleLoginCallback!=null){
                        googleLoginCallback.success();
                    }

                }
                @Override
                public void onSignInFailed() {
                    Log.d("Unity","谷歌游戏圈登陆失败2");
                    if (googleLoginCallback!=null){
                        googleLoginCallback.fialed();
                    }
                }
                @Override
                public void onSignCancel() {
                       if (googleLoginCallback!=null){
                           googleLoginCallback.cancel();
                       }
                    }
                };

                gameHelper.setup(gameHelperListener);
                   gameHelper.setConnectOnStart(false);
                    gameHelper.onStart(activities);
            }

    public Activity getActivity() {
        return activity;
    }

    public void setActivity(Activity act) {
        this.activity = act  ;
    }

    public  static  GoogleGameManager getInstance(){
          if (googleGameManager==null){
              googleGameManager=new GoogleGameManager();
          }
          return  googleGameManager;
      }

    public void setGoogleLoginCallback(GoogleLoginCallback googleLoginCallback) {
          this.googleLoginCallback=googleLoginCallback;
    }
    public  void onActivityResult(int requestCode, int resultCode, Intent data){
        if (gameHelper!=null)
        gameHelper.onActivityResult(requestCode,resultCode,data);
    }
    /**
     * Returns true only when a helper exists and is signed in. Otherwise it starts a
     * user-initiated sign-in as a side effect and returns false. The caller's action is not
     * queued, so it has to be repeated after sign-in.
     */
    public boolean checkIsLogin() {
           if (gameHelper!=null&&gameHelper.isSignedIn()){
               return  true;
           }
           if (gameHelper!=null)
           gameHelper.beginUserInitiatedSignIn();
        return false;
    }
    //提升分数
    public void  onSubmitScore(final String leaderBooderId, final long score) {
        Log.d("unity","更新成就分数");
        try{
            // When not signed in, the score is not kept. Sign-in and a reconnect are requested,
            // and the score is lost unless the caller submits it again.
            if (checkIsLogin()){
                Games.Leaderboards.submitScore(gameHelper.getApiClient(), leaderBooderId, score);
            }else{
                gameHelper.reconnectClient();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    //解锁成就
    public void  onUnlockAchi(final String achievementId){
        Log.d("unity","解锁谷歌游戏圈-成就="+achievementId);
         try{
             // Follows the same path as score submission, so an unlock requested while signed out
             // is not remembered.
             if (checkIsLogin()){
                 Games.Achievements.unlock(gameHelper.getApiClient(), achievementId);
             }else{
                 gameHelper.reconnectClient();
             }
         }catch (Exception  e){
             e.printStackTrace();
             Log.d("unity","解锁谷歌游戏圈-成就 失败="+achievementId);
         }
    }

    /**
     * Has nothing to do when already signed in. Otherwise checkIsLogin's sign-in request is
     * followed by reconnectClient.
     */
    public void  login(final Activity activity){
         try{
             if (checkIsLogin()){
             }else{
                 gameHelper.reconnectClient();
             }
         }catch (Exception  e){
             e.printStackTrace();
             Log.d("unity","登陆 失败");
         }
    }

    //打开榜单
    public void onOpenLeaderboard(final String leaderboardString) {
        Log.d("unity", "打开谷歌游戏圈排行榜");
        try{
            if (checkIsLogin()){
                // A null or empty id opens the list of all leaderboards instead of one board. Both
                // paths use request code 9004, which ThirdSDKHubUtil routes back to the helper.
                if (!TextUtils.isEmpty(leaderboardString)) {
                    activity.startActivityForResult(Games.Leaderboards.getLeaderboardIntent(gameHelper.getApiClient(), leaderboardString), 9004);
                } else {
                    activity.startActivityForResult(Games.Leaderboards.getAllLeaderboardsIntent(gameHelper.getApiClient()), 9004);
                }
            }else{
                gameHelper.reconnectClient();
            }
        }catch (Exception e){
            e.printStackTrace();
            Log.d("unity","打开谷歌游戏圈排行榜 失败");
        }
    }
    //打开成就
    public void  onOpenAchi(){
        Log.d("unity","打开谷歌游戏圈 成就");
        try{
            if (checkIsLogin()){
                // Request code 9003 is likewise routed back by ThirdSDKHubUtil. Unlike the other
                // actions, this one requests no reconnect when not signed in.
                activity.startActivityForResult(Games.Achievements.getAchievementsIntent(gameHelper.getApiClient()), 9003);
            }
        }catch (Exception   e){
            e.printStackTrace();
            Log.d("unity","打开谷歌游戏圈成就 失败");
        }
    }
    /**
     * Requires onCreate to have run, and signOut not to have run since.
     */
    public Player getPlay() {
        return Games.Players.getCurrentPlayer(gameHelper.getApiClient());
    }

    /**
     * Clears the default account and reconnects, then disconnects and clears pending requests,
     * invitations and matches before signing out. The helper is then dropped, so onCreate must run
     * again before any further Games call.
     */
    public void signOut() {
        if (gameHelper!=null){
            gameHelper.getApiClient().clearDefaultAccountAndReconnect();
            gameHelper.disconnect();
            gameHelper.clearRequests();
            gameHelper.clearInvitation();
            gameHelper.clearTurnBasedMatch();
            gameHelper.signOut();
            gameHelper=null;
        }
    }
    /**
     * Checks isSignedIn directly rather than calling checkIsLogin, so no user sign-in is started.
     * On a device without capture support it only logs.
     */
    public void  startCaptureOver(){
        try{
            if (gameHelper.isSignedIn()){
                if (!Games.Videos.isCaptureSupported(gameHelper.getApiClient())) {
                    Log.d("unity","PlatformOpenGCaptureOverlay-No supported");
                    return ;
                } else {
                    this.activity.startActivityForResult(Games.Videos.getCaptureOverlayIntent(gameHelper.getApiClient()), 777);
                }
            }else{
                gameHelper.reconnectClient();
            }

        }catch(Exception e){
            e.printStackTrace();
        }

    }
    public interface NdCallback {
         void onOpenCap();
    }

    /**
     * fialed is raised both when sign-in fails and when the player id cannot be read after a
     * successful sign-in.
     */
    public interface  GoogleLoginCallback{
         void  success();
         void fialed();
         void  cancel();
    }

      /**
       * Reads the flag written by setGoogleLogin from the private isGoogleLogin preferences, and
       * returns false when the flag was never set. The result does not depend on the helper's
       * actual sign-in state.
       */
      public  boolean isGoogleLogin(Activity  activity){
          SharedPreferences  googleSharePre=activity.getSharedPreferences("isGoogleLogin",Activity.MODE_PRIVATE);
          googleSharePre.getBoolean("isGoogle",false);
          return  googleSharePre.getBoolean("isGoogle",false);
      }

    public void  setGoogleLogin(Activity  activity,boolean  isLogin) {
          SharedPreferences  googleSharePre=activity.getSharedPreferences("isGoogleLogin",Activity.MODE_PRIVATE);
          // commit writes synchronously, so the calling thread waits until the flag is stored.
          googleSharePre.edit().putBoolean("isGoogle",isLogin).commit();
      }
    }
