/*
 * Stand-in for the Facebook SDK's LoginManager. A login succeeds at once as the user of this device
 * (a user id made once and kept in this app's preferences, a new token each time) and the result
 * goes, on the main thread, to the callback registered last.
 */
package com.facebook.login;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;

import java.util.Collection;
import java.util.Random;
import java.util.UUID;

public class LoginManager {
    private static LoginManager instance;
    private FacebookCallback<LoginResult> callback;

    public static LoginManager getInstance() {
        if (instance == null) instance = new LoginManager();
        return instance;
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        this.callback = callback;
    }

    /** No session outlives a login here, so there is nothing to end. */
    public void logOut() {
    }

    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        SharedPreferences sp = activity.getSharedPreferences("facebook_stand_in", Activity.MODE_PRIVATE);
        String userId = sp.getString("user_id", null);
        if (userId == null) {
            userId = String.valueOf(100000000000000L + (long) (new Random().nextDouble() * 899999999999999L));
            sp.edit().putString("user_id", userId).commit();
        }
        final LoginResult result = new LoginResult(new AccessToken(UUID.randomUUID().toString().replace("-", ""), userId));
        final FacebookCallback<LoginResult> to = callback;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (to != null) to.onSuccess(result);
            }
        });
    }
}
