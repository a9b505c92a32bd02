/* Stand-in for the Facebook SDK's AppEventsLogger: every event, purchase and user setting is logged. */
package com.facebook.appevents;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.facebook.GraphRequest;
import com.facebook.GraphResponse;

import java.math.BigDecimal;
import java.util.Currency;

public class AppEventsLogger {
    private static final String TAG = "AppEventsLogger";

    public static AppEventsLogger newLogger(Context context) {
        return new AppEventsLogger();
    }

    public static void setUserID(String userId) {
        Log.d(TAG, "user id " + userId);
    }

    /**
     * Unlike the SDK, which sends a Graph request and answers later, this stub calls back at once
     * and sends nothing.
     */
    public static void updateUserProperties(Bundle properties, GraphRequest.Callback callback) {
        Log.d(TAG, "user properties " + properties);
        callback.onCompleted(new GraphResponse(String.valueOf(properties)));
    }

    public void logEvent(String eventName) {
        Log.d(TAG, eventName);
    }

    public void logEvent(String eventName, Bundle parameters) {
        Log.d(TAG, eventName + " " + parameters);
    }

    public void logPurchase(BigDecimal amount, Currency currency, Bundle parameters) {
        Log.d(TAG, "purchase " + amount + " " + currency.getCurrencyCode() + " " + parameters);
    }
}
