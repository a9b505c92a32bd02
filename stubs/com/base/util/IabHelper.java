/*
 * Stand-in for Google Play billing (the Play billing sample's IabHelper). Setup succeeds and every
 * answer arrives on the main thread. Nobody pays: a purchase flow answers "cancelled" and nothing is
 * owned. Only a test may make a purchase paid, by overriding paid(sku) in a subclass; a paid
 * purchase is owned until it is consumed. One asynchronous operation at a time, as with the real
 * helper.
 */
package com.base.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

public class IabHelper {
    public static final int IABHELPER_USER_CANCELLED = -1005;
    static final int BILLING_RESPONSE_RESULT_ITEM_NOT_OWNED = 8;
    private static final String TAG = "IabHelper";

    private final Handler main = new Handler(Looper.getMainLooper());
    private final Map<String, Purchase> owned = new HashMap<>();
    private String asyncOperation;
    private boolean debug;

    /**
     * Unlike the billing sample, which checks each purchase's signature against this key, this
     * stub ignores both arguments and checks no signature.
     */
    public IabHelper(Context context, String base64PublicKey) {
    }

    public void enableDebugLogging(boolean enable) {
        debug = enable;
    }

    /** Whether the buyer pays for sku. Nobody pays here; only a test's subclass may say yes. */
    protected boolean paid(String sku) {
        return false;
    }

    /**
     * This setup always succeeds, whereas the sample binds to the billing service and can report
     * that billing is unavailable.
     */
    public void startSetup(final OnIabSetupFinishedListener listener) {
        main.post(new Runnable() {
            @Override
            public void run() {
                listener.onIabSetupFinished(new IabResult(IabResult.BILLING_RESPONSE_RESULT_OK, "Setup successful."));
            }
        });
    }

    /**
     * There is no setup check here. The sample throws IllegalStateException when it is called
     * before setup finishes; this stub also works without startSetup.
     */
    public void queryInventoryAsync(final QueryInventoryFinishedListener listener) throws IabAsyncInProgressException {
        start("refresh inventory");
        main.post(new Runnable() {
            @Override
            public void run() {
                end();
                listener.onQueryInventoryFinished(new IabResult(IabResult.BILLING_RESPONSE_RESULT_OK, "Inventory refresh successful."), new Inventory(owned));
            }
        });
    }

    public void launchPurchaseFlow(Activity act, final String sku, int requestCode, final OnIabPurchaseFinishedListener listener, String extraData)
            throws IabAsyncInProgressException {
        start("launchPurchaseFlow");
        main.post(new Runnable() {
            @Override
            public void run() {
                end();
                if (!paid(sku)) {
                    listener.onIabPurchaseFinished(new IabResult(IABHELPER_USER_CANCELLED, "User canceled."), null);
                    return;
                }
                Purchase purchase = new Purchase("GPA." + (1000 + new Random().nextInt(9000)) + "-" + System.nanoTime(),
                        sku, System.currentTimeMillis(), UUID.randomUUID().toString());
                owned.put(sku, purchase);
                listener.onIabPurchaseFinished(new IabResult(IabResult.BILLING_RESPONSE_RESULT_OK, "Success"), purchase);
            }
        });
    }

    /** No purchase screen is ever started, so no activity result is the helper's. */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }

    public void consumeAsync(final Purchase purchase, final OnConsumeFinishedListener listener) throws IabAsyncInProgressException {
        start("consume");
        main.post(new Runnable() {
            @Override
            public void run() {
                end();
                boolean had = owned.remove(purchase.getSku()) != null;
                listener.onConsumeFinished(purchase, had ? new IabResult(IabResult.BILLING_RESPONSE_RESULT_OK, "Successful consume of sku " + purchase.getSku())
                        : new IabResult(BILLING_RESPONSE_RESULT_ITEM_NOT_OWNED, "Item not owned: " + purchase.getSku()));
            }
        });
    }

    private void start(String operation) throws IabAsyncInProgressException {
        if (asyncOperation != null) {
            throw new IabAsyncInProgressException("Can't start async operation (" + operation + ") because another async operation ("
                    + asyncOperation + ") is in progress.");
        }
        asyncOperation = operation;
        if (debug) Log.d(TAG, "Starting async operation: " + operation);
    }

    private void end() {
        if (debug) Log.d(TAG, "Ending async operation: " + asyncOperation);
        asyncOperation = null;
    }

    public static class IabAsyncInProgressException extends Exception {
        public IabAsyncInProgressException(String message) {
            super(message);
        }
    }

    public interface OnIabSetupFinishedListener {
        void onIabSetupFinished(IabResult result);
    }

    public interface QueryInventoryFinishedListener {
        void onQueryInventoryFinished(IabResult result, Inventory inv);
    }

    public interface OnIabPurchaseFinishedListener {
        void onIabPurchaseFinished(IabResult result, Purchase info);
    }

    public interface OnConsumeFinishedListener {
        void onConsumeFinished(Purchase purchase, IabResult result);
    }
}
