/*
 * Keeps the web view it is attached to and does nothing on progress changes, skipping the base
 * call.
 */
package com.mobile.fps.cmstrike.zhibo.web;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

public class MyWebChrome extends WebChromeClient {
    public MyWebChrome(WebView webView) {
        this.webView = webView;
    }

    protected WebView webView;

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
    }
}
