/*
 * Gives activities one routine to set up a WebView. It turns on JavaScript, sets UTF-8 as the
 * default text encoding, and allows pinch zoom without on-screen controls. It also fits a wide
 * viewport to the screen, turns file access off, and loads every link in the same view. setWebView
 * and setupWebView only forward to it.
 */
package com.talsarel.teacher.modules.base;

import android.annotation.SuppressLint;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * 网页界面的基类：子类把布局里的 WebView 交给 initWebView（或 setWebView / setupWebView）统一设置.
 */
public class BaseWebViewActivity extends BaseActivity {

	protected WebView webView;
	protected WebView mWebView;

	/**
	 * 打开 JavaScript、缩放和自适应屏幕，链接在本 WebView 内打开.
	 */
	@SuppressLint("SetJavaScriptEnabled")
	protected void initWebView(WebView view) {
		WebSettings settings = view.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setDefaultTextEncodingName("UTF-8");
		settings.setSupportZoom(true);
		settings.setBuiltInZoomControls(false);
		settings.setUseWideViewPort(true);
		settings.setLoadWithOverviewMode(true);
		settings.setAllowFileAccess(false);
		view.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView v, String url) {
				// Loading the url here and returning true keeps navigation inside this view
				// instead of handing the link elsewhere.
				v.loadUrl(url);
				return true;
			}
		});
	}

	protected void setWebView(WebView view) {
		initWebView(view);
	}

	protected void setupWebView(WebView view) {
		initWebView(view);
	}
}
