/*
 * Copies one URL's body into a file on whatever thread runs it, reporting through the handler as
 * it goes. Progress messages use what values from 0 to 100. A complete copy ends with -2, and any
 * failure, including a non-200 status, sends -1.
 */
package com.mobile.fps.cmstrike.com.updata;

import android.os.Handler;

import com.quaveren.cmswat.baseapi.utils.L;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads url to path, sending each new percentage to the handler as msg.what, then -2 when
 * done or -1 on failure.
 */
public class DownFileThread implements Runnable {
    Handler handler;
    String url;
    String path;

    public DownFileThread(Handler handler, String url, String path) {
        this.handler = handler;
        this.url = url;
        this.path = path;
    }

    @Override
    public void run() {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new java.io.IOException("http " + conn.getResponseCode());
            }
            // Is -1 when the server sends no length; every chunk then computes 0, so the handler
            // sees a single 0 before -2.
            long total = conn.getContentLengthLong();
            long done = 0;
            // Starts at -1 so the first chunk always sends a message, even at 0%.
            int percent = -1;
            // Overwrites any file at path, and a failure midway leaves the partial file there.
            try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(path)) {
                byte[] buf = new byte[8192];
                for (int n; (n = in.read(buf)) > 0; ) {
                    out.write(buf, 0, n);
                    done += n;
                    // For example, 512 KB of 2 MB gives 25. Because done is a long, done * 100
                    // does not overflow for files over about 21 MB.
                    int now = total > 0 ? (int) (done * 100 / total) : 0;
                    if (now != percent) {
                        percent = now;
                        handler.sendEmptyMessage(percent);
                    }
                }
            }
            handler.sendEmptyMessage(-2);
        } catch (Exception e) {
            L.a("download " + url + " " + e);
            handler.sendEmptyMessage(-1);
        } finally {
            if (conn != null) conn.disconnect();
        }
    }
}
