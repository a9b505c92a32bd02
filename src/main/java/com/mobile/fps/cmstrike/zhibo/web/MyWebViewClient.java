/*
 * Links page loading to LoadingDialog, showing the spinner when a page starts and dismissing it
 * when it finishes. The last failing URL is kept in a static field.
 */
package com.mobile.fps.cmstrike.zhibo.web;

import android.content.Context;
import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class MyWebViewClient extends WebViewClient {
    public static String shouldLoadUrl;
    public static String failingUrl;
    protected MyWebView webView;
    protected Context context;

    public MyWebViewClient(Context context, MyWebView webView) {
        this.webView = webView;
        this.context = context;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        // Turns image loading back on after MyWebView deferred it on older versions.
        if (!webView.getSettings().getLoadsImagesAutomatically()) {
            webView.getSettings().setLoadsImagesAutomatically(true);
        }
        LoadingDialog.dismiss();
    }

    public boolean shouldOverrideUrlLoading(MyWebView view, String url) {
        return true;
    }


    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        // Static, so every instance shares it and each new error overwrites the previous URL.
        MyWebViewClient.failingUrl = failingUrl;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        // LoadingDialog.show dismisses any earlier spinner, so pages started in a row do not stack
        // dialogs.
        LoadingDialog.show(context);
    }
}
