/*
 * Stand-in for the Unity engine's player view: a FrameLayout the main activity shows. Messages to
 * the game's scripts are logged and kept in a list that a run can read.
 */
package com.unity3d.player;

import android.content.Context;
import android.util.Log;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class UnityPlayer extends FrameLayout {

    /** Every message sent, as "object.method(message)", oldest first. */
    public static final List<String> messages = Collections.synchronizedList(new ArrayList<String>());

    public UnityPlayer(Context context) {
        super(context);
    }

    public static void UnitySendMessage(String object, String method, String message) {
        String line = object + "." + method + "(" + message + ")";
        Log.d("Unity", line);
        messages.add(line);
    }
}
