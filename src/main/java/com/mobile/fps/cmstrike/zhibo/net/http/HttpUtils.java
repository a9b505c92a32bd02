/*
 * Sends string bodies to the server and reads the text reply, and hex-encodes MD5 digests. http
 * uses HttpURLConnection, while GET goes through the Apache client and reads the stream with
 * convertStreamToString.
 */
package com.mobile.fps.cmstrike.zhibo.net.http;

import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;

public class HttpUtils {

    /**
     * Posts cxt as the body to url and returns the reply text, or an empty string when the status
     * is not 200; connection and I/O failures propagate as exceptions.
     */
    public static String http(String url, String cxt) throws Exception{
        Log.d("unity", "url = " + url + "--" + cxt);
        URL postUrl = new URL(url);
        HttpURLConnection connection = (HttpURLConnection) postUrl.openConnection();
        connection.setDoOutput(true);
        connection.setDoInput(true);
        connection.setUseCaches(false);
        connection.setRequestMethod("POST");
        // The length header counts encoded bytes, not chars: with Android's default UTF-8 a single
        // 中 counts as 3.
        byte[] content = cxt.getBytes();
        connection.setRequestProperty("Content-length",""+content.length);
        connection.setRequestProperty("Content-Type", "application/octet-stream");
        connection.setRequestProperty("Connection", "Keep-Alive");
        connection.setRequestProperty("Charset", "UTF-8");
        OutputStream os = connection.getOutputStream();
        os.write(content);
        os.close();

        if(HttpURLConnection.HTTP_OK == connection.getResponseCode()) {
            StringBuffer sb = new StringBuffer();
            BufferedReader in = new BufferedReader(new InputStreamReader(connection.getInputStream(), "UTF-8"));
            String line;
            while ((line = in.readLine()) != null){
                // readLine strips line ends, so a newline is appended back; a one-line reply "ok"
                // returns "ok\n".
                sb.append(line).append("\n");
            }
            in.close();
            return sb.toString();
        }
        return "";
    }

    /**
     * Joins lines with no separator, so line breaks are dropped, and closes the stream in finally
     * even after a read error.
     */
    static String convertStreamToString(InputStream is) {
        BufferedReader reader = new BufferedReader(new InputStreamReader(is));
        StringBuilder sb = new StringBuilder();
        String line = null;
        try {
            while ((line = reader.readLine()) != null) {
                sb.append(line);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return sb.toString();
    }

    // md5签名

    public static String MD5(String str) {
        MessageDigest messageDigest;
        try {
            messageDigest = MessageDigest.getInstance("MD5");
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }

        // Each char is cut to its low 8 bits before hashing, so 'é' (U+00E9) hashes as byte 0xE9
        // and wider chars lose their high bits.
        char[] charArray = str.toCharArray();
        byte[] byteArray = new byte[charArray.length];
        for (int i = 0; i < charArray.length; i++) {
            byteArray[i] = (byte) charArray[i];
        }
        byte[] md5Bytes = messageDigest.digest(byteArray);
        StringBuffer hexString = new StringBuffer();
        for (int i = 0; i < md5Bytes.length; i++) {
            int val = md5Bytes[i] & 0xff;
            // Pads so every byte gives two hex digits, e.g. 0x0a becomes "0a" rather than "a"; the
            // result is 32 lowercase characters.
            if (val < 16) {
                hexString.append("0");
            }
            hexString.append(Integer.toHexString(val));
        }
        return hexString.toString();
    }

    /**
     * Sends a POST with no body to url and returns the reply joined by convertStreamToString.
     */
    public static String GET(String url) throws Exception {
        DefaultHttpClient httpClient = new DefaultHttpClient();
        HttpPost httpPost = new HttpPost(url);
        HttpResponse httpResponse = httpClient.execute(httpPost);
        HttpEntity httpEntity = httpResponse.getEntity();
        InputStream is = httpEntity.getContent();
        String result = convertStreamToString(is);
        httpClient.getConnectionManager().shutdown();
        return result;
    }

}
