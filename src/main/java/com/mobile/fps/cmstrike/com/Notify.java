/*
 * Builds messages for the game's scripts and hands each one to UnityPlayer.UnitySendMessage
 * through send, which fixes the target object so callers pass only a method name and a text
 * payload. Exit, cheat and init notices carry an empty payload. Login results go as a JSON object
 * built by login, and the abe form adds one integer key to that same object.
 */
package com.mobile.fps.cmstrike.com;

import com.unity3d.player.UnityPlayer;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Messages to the game's scripts. Each goes to the game object UNITY_OBJECT; the method name is
 * the message's name.
 */
public class Notify {
    public static final String UNITY_OBJECT = "NDSDK";

    static void send(String method, String message) {
        UnityPlayer.UnitySendMessage(UNITY_OBJECT, method, message);
    }

    public static void toExit() {
        send("toExit", "");
    }

    public static void toWaigua() {
        send("toWaigua", "");
    }

    public static class Login {
        public static void sdkInit() {
            send("sdkInit", "");
        }

        public static void loginSuccess(String uid, String channelid, String token, String gameid) {
            send("loginSuccess", login(uid, channelid, token, gameid).toString());
        }

        /** The abe form, for a login that pays through ABE. */
        public static void loginSuccess(String uid, String channelid, String token, String gameid, int abe) {
            // Starts from the four-field object so both loginSuccess forms send the same keys. If
            // the put fails, the error is only printed and the message still goes out without abe.
            JSONObject json = login(uid, channelid, token, gameid);
            try {
                json.put("abe", abe);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            send("loginSuccess", json.toString());
        }

        /**
         * A JSONException from put is printed and the object is returned with whatever keys were
         * set. JSONObject.put with a null value removes the key, so a null id is left out rather
         * than sent as null.
         */
        static JSONObject login(String uid, String channelid, String token, String gameid) {
            JSONObject json = new JSONObject();
            try {
                json.put("uid", uid);
                json.put("channelid", channelid);
                json.put("token", token);
                json.put("gameid", gameid);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return json;
        }
    }

    public static class SDK {
        public static void fbid(String id) {
            send("fbid", id);
        }
    }
}
