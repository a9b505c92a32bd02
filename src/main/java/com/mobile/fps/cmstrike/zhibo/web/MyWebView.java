/*
 * A WebView that every constructor configures through initWebView, turning on JavaScript, DOM
 * storage, wide viewport and zoom, and installing this package's chrome and view clients. It also
 * pauses and resumes page activity as its window is hidden and shown. loadsUrl ignores null or
 * empty URLs, and isCanGoBack goes back one page and returns true only when history allows it.
 */
package com.mobile.fps.cmstrike.zhibo.web;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import java.lang.reflect.Method;

public class MyWebView extends android.webkit.WebView {
    protected Context context;

    public MyWebView(Context context, AttributeSet attrs, int defStyleAttr,
                     boolean privateBrowsing) {
        super(context, attrs, defStyleAttr, privateBrowsing);
        initWebView(context);
    }

    public MyWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initWebView(context);
    }

    public MyWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initWebView(context);
    }

    public MyWebView(Context context) {
        super(context);
        initWebView(context);
    }

    public void loadsUrl(String url) {
        if (!TextUtils.isEmpty(url)) loadUrl(url);
    }

    public boolean isCanGoBack() {
        if (this.canGoBack()) {
            this.goBack();
            return true;
        }
        return false;
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {//在程序背景的时候停止视频音频
        super.onWindowVisibilityChanged(visibility);
        // INVISIBLE matches neither branch, so only GONE pauses and only VISIBLE resumes.
        if (visibility == GONE) {
            try {
                // onPause is found by reflection, and any failure is silently skipped; pauseTimers
                // still runs and affects every WebView in the process.
                Method method = MyWebView.class.getMethod("onPause");
                method.invoke(MyWebView.this);
            } catch (Exception e) {
            }
            pauseTimers();
        } else if (visibility == VISIBLE) {
            try {
                Method method = MyWebView.class.getMethod("onResume");
                method.invoke(MyWebView.this);
            } catch (Exception e) {
            }
            resumeTimers();
        }
    }

    public void initWebView(Context context) {
        this.context = context;
        if (isHardwareAccelerated()) {
            setLayerType(View.LAYER_TYPE_HARDWARE, null);
        }
        WebSettings webSettings = getSettings();
        // Below KitKat, images are deferred until MyWebViewClient.onPageFinished turns loading
        // back on.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
            webSettings.setLoadsImagesAutomatically(true); //支持自动加载图片
        } else {
            webSettings.setLoadsImagesAutomatically(false); //不支持自动加载图片
        }
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setJavaScriptEnabled(true); //支持js
        webSettings.setDefaultTextEncodingName("UTF-8");  //设置默认的编码
        webSettings.setDomStorageEnabled(true);  //启用DOM存储
        webSettings.setUseWideViewPort(true);  //支持viewport
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setSupportZoom(true);
        // The view client gets the context so its page-start handler can show LoadingDialog.
        setWebChromeClient(new MyWebChrome(this));
        setWebViewClient(new MyWebViewClient(context, this));
    }
}
