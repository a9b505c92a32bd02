/*
 * Sends simple HTTP requests with HttpURLConnection and returns the reply body as UTF-8 text. Both
 * post and get go through call: a non-null body makes the request a POST, while null leaves the
 * connection's default GET. Failures, timeouts and any non-200 status all turn into an empty
 * string after a log line, so callers cannot tell an error from an empty reply.
 */
package com.mobile.fps.cmstrike.com.net.api;

import android.content.Context;

import com.quaveren.cmswat.baseapi.utils.L;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

public class NDBaseHttpUtils {

    /**
     * Plain HTTP calls. Each answers the reply's text, or "" when the call fails or the server
     * answers other than 200.
     */
    public static class Http {
        /**
         * In milliseconds, used for both the connect and the read timeout, so a stalled call can
         * wait up to 10 s to connect and up to 10 s for each read.
         */
        static final int TIMEOUT = 10000;

        /** Posts the body: as JSON when it is a JSON text, else as a form. */
        public static String post(Context context, String url, String body) {
            // A null body becomes "" so that call still treats the request as a POST; passing null
            // straight through would turn it into a GET.
            return call(url, body == null ? "" : body);
        }

        public static String get(Context context, String url) {
            return call(url, null);
        }

        static String call(String url, String body) {
            HttpURLConnection conn = null;
            try {
                conn = (HttpURLConnection) new URL(url).openConnection();
                conn.setConnectTimeout(TIMEOUT);
                conn.setReadTimeout(TIMEOUT);
                if (body != null) {
                    conn.setDoOutput(true);
                    conn.setRequestMethod("POST");
                    // The type is chosen by the body's first character only: "{" or "[" marks
                    // JSON, and anything else, including "", is sent as a form such as "a=1&b=2".
                    conn.setRequestProperty("Content-Type", body.startsWith("{") || body.startsWith("[")
                            ? "application/json; charset=utf-8" : "application/x-www-form-urlencoded; charset=utf-8");
                    // Writing the body before asking for the response code is what sends the
                    // request, and try-with-resources closes the stream so the body is flushed
                    // first.
                    try (OutputStream out = conn.getOutputStream()) {
                        out.write(body.getBytes(StandardCharsets.UTF_8));
                    }
                }
                if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                    L.d("http " + conn.getResponseCode() + " " + url);
                    return "";
                }
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                try (InputStream in = conn.getInputStream()) {
                    byte[] buf = new byte[8192];
                    // Collects every chunk before decoding, so a multi-byte UTF-8 character split
                    // across two reads still decodes intact.
                    for (int n; (n = in.read(buf)) > 0; ) bytes.write(buf, 0, n);
                }
                return new String(bytes.toByteArray(), StandardCharsets.UTF_8);
            } catch (Exception e) {
                L.d("http " + url + " " + e);
                return "";
            } finally {
                // Runs on every path, including the early "" returns, so the connection is always
                // released.
                if (conn != null) conn.disconnect();
            }
        }
    }
}
