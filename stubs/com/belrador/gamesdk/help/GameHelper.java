/*
 * Stand-in for the Play Games sign-in helper (BaseGameUtils' GameHelper). A sign-in connects, on the
 * main thread, as the local player of this device (an id made once and kept in this app's
 * preferences) and tells the listener. The answer of Play Games' sign-in screen comes back under
 * request code 9001: OK connects, cancel and any other answer stop the sign-in in progress.
 */
package com.belrador.gamesdk.help;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Player;

import java.util.Random;

public class GameHelper {
    static final int RC_RESOLVE = 9001;
    static final int RESULT_RECONNECT_REQUIRED = 10001;

    private Activity mActivity;
    private final GoogleApiClient client = new GoogleApiClient();
    private GameHelperListener listener;
    private boolean connectOnStart = true;
    private boolean connecting;
    private boolean debug;

    public GameHelper(Activity activity, int clientsToUse) {
        mActivity = activity;
    }

    public void enableDebugLog(boolean enabled) {
        debug = enabled;
    }

    public void setup(GameHelperListener listener) {
        this.listener = listener;
    }

    public void setConnectOnStart(boolean connectOnStart) {
        this.connectOnStart = connectOnStart;
    }

    public void onStart(Activity activity) {
        mActivity = activity;
        if (connectOnStart) connect();
    }

    public void setmActivity(Activity activity) {
        mActivity = activity;
    }

    public GoogleApiClient getApiClient() {
        return client;
    }

    public boolean isSignedIn() {
        return client.isConnected();
    }

    public void beginUserInitiatedSignIn() {
        if (client.isConnected()) {
            if (listener != null) listener.onSignInSucceeded();
        } else {
            connect();
        }
    }

    /** Connects when not connected; a connected client connects again, telling the listener again. */
    public void reconnectClient() {
        if (client.isConnected()) client.disconnect();
        connect();
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        log("onActivityResult " + requestCode + " " + resultCode);
        if (resultCode == RESULT_RECONNECT_REQUIRED) {
            disconnect();
        } else if (requestCode == RC_RESOLVE) {
            if (resultCode == Activity.RESULT_OK) {
                connect();
            } else {
                connecting = false;
                if (listener == null) return;
                if (resultCode == Activity.RESULT_CANCELED) listener.onSignCancel();
                else listener.onSignInFailed();
            }
        }
    }

    public void disconnect() {
        connecting = false;
        client.disconnect();
    }

    public void signOut() {
        log("sign out");
        disconnect();
    }

    /** Nothing is kept of requests, invitations or turn-based matches. */
    public void clearRequests() {
    }

    public void clearInvitation() {
    }

    public void clearTurnBasedMatch() {
    }

    private void connect() {
        if (connecting) return;
        connecting = true;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (!connecting) return;
                connecting = false;
                client.connect(new Player(localPlayerId()));
                log("signed in as " + client.getPlayer().getPlayerId());
                if (listener != null) listener.onSignInSucceeded();
            }
        });
    }

    private String localPlayerId() {
        SharedPreferences sp = mActivity.getSharedPreferences("play_games_stand_in", Activity.MODE_PRIVATE);
        String id = sp.getString("player_id", null);
        if (id == null) {
            id = "g" + (10000000000000000L + (long) (new Random().nextDouble() * 89999999999999999L));
            sp.edit().putString("player_id", id).commit();
        }
        return id;
    }

    private void log(String message) {
        if (debug) Log.d("GameHelper", message);
    }

    public interface GameHelperListener {
        void onSignInSucceeded();

        void onSignInFailed();

        void onSignCancel();
    }
}
