/*
 * Holds the web view and context for script interaction, but declares no methods of its own.
 */
package com.mobile.fps.cmstrike.zhibo.web;

import android.content.Context;

public class JsInteration {

	public JsInteration(Context context, MyWebView webView) {
		this.myWebView = webView;
		this.context = context;
	}

	/**
	 * 与js交互时用到的myWebView名称.
	 */
	protected MyWebView myWebView;

	/**
	 * 上下文.
	 */
	protected Context context;

}
