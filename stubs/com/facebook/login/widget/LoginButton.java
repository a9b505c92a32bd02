/* Stand-in for the Facebook SDK's LoginButton: a click logs in through LoginManager. */
package com.facebook.login.widget;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

import com.facebook.login.LoginManager;

import java.util.Collections;

public class LoginButton extends Button {
    public LoginButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Every click logs in with public_profile only. Unlike the SDK's button, it never logs
        // out.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Context c = getContext();
                while (!(c instanceof Activity) && c instanceof ContextWrapper) c = ((ContextWrapper) c).getBaseContext();
                LoginManager.getInstance().logInWithReadPermissions((Activity) c, Collections.singletonList("public_profile"));
            }
        });
    }
}
