/*
 * Stand-in for the service side of Google's APK-expansion downloader library and the licence check
 * it makes before fetching an expansion file. The licence server stand-in refuses every request, so
 * each run reports that it is connecting and then ends as unlicensed; nothing is downloaded.
 */
package com.google.android.vending.expansion.downloader;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.os.ResultReceiver;

public abstract class DownloaderService extends Service {
    public static final int STATE_CONNECTING = 1;
    public static final int STATE_FAILED_UNLICENSED = 2;
    public static final String EXTRA_DONE = "done";
    public static final String EXTRA_TOTAL = "total";
    static final String EXTRA_CLIENT = "client";

    /** The app's base64 licensing public key, which checks the licence server's signed answers. */
    public abstract String getPublicKey();

    /** Starts the service to fetch an expansion file of total bytes; client receives state and progress. */
    public static void start(Context ctx, Class<? extends DownloaderService> service, long total, ResultReceiver client) {
        ctx.startService(new Intent(ctx, service).putExtra(EXTRA_TOTAL, total).putExtra(EXTRA_CLIENT, client));
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        ResultReceiver client = intent.getParcelableExtra(EXTRA_CLIENT);
        long total = intent.getLongExtra(EXTRA_TOTAL, 0);
        report(client, STATE_CONNECTING, total);
        if (!licensed(getPackageName(), getPublicKey())) {
            report(client, STATE_FAILED_UNLICENSED, total);
        }
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    /** The licence server: it refuses every app, whatever its key. */
    private static boolean licensed(String packageName, String publicKey) {
        return false;
    }

    private static void report(ResultReceiver client, int state, long total) {
        Bundle progress = new Bundle();
        progress.putLong(EXTRA_DONE, 0);
        progress.putLong(EXTRA_TOTAL, total);
        client.send(state, progress);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
