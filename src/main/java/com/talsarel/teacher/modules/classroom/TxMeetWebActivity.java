/*
 * Opens the page named by the "url" extra in a Tencent X5 WebView, under a title bar whose cancel
 * button finishes the activity. onCreate must run initWebView before loadUrl, because the WebView
 * is created in code and attached to webContainer there. The WebViewClient keeps web links inside
 * the view and hands "wemeet" links to another app through a VIEW intent. onDestroy detaches the
 * view and destroys it.
 */
package com.talsarel.teacher.modules.classroom;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.talsarel.teacher.R;
import com.talsarel.teacher.modules.base.BaseActivity;
import com.talsarel.teacher.modules.base.view.TitleNavBarView;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

public class TxMeetWebActivity extends BaseActivity {

	private WebView webView;
	private String pageUrl;
	private TitleNavBarView titleNavBarView;
	private LinearLayout webContainer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tx_meet_web);
		Intent intent = getIntent();
		pageUrl = intent.getStringExtra("url");
		titleNavBarView = (TitleNavBarView) findViewById(R.id.titleNavBarView);
		webContainer = (LinearLayout) findViewById(R.id.ll_webview);
		setTitleNavBar();
		initWebView();
		webView.loadUrl(pageUrl);
	}

	@SuppressLint("SetJavaScriptEnabled")
	private void initWebView() {
		// Created in code rather than inflated, then added to webContainer to fill it.
		if (webView == null)
			webView = new WebView(this);

		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);

		webView.setLayoutParams(params);
		webContainer.addView(webView);

		// File access, zoom, the cache and password saving are turned off, while JavaScript is
		// turned on for the loaded page.
		webView.getSettings().setAllowFileAccess(false);
		webView.getSettings().setSupportZoom(false);
		webView.getSettings().setBuiltInZoomControls(false);
		webView.getSettings().setUseWideViewPort(true);
		webView.getSettings().setDefaultTextEncodingName("UTF-8");
		webView.getSettings().setLoadWithOverviewMode(true);
		webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setSavePassword(false);
		webView.getSettings().setAppCacheEnabled(false);
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Any URL starting with http:, https: or ftp is loaded in this same view, and true
				// is returned because loadUrl has already handled it. Any other scheme returns
				// false, which leaves the URL to the WebView's default handling.
				if (url.startsWith("http:") || url.startsWith("https:") || url.startsWith("ftp")) {
					view.loadUrl(url);
					return true;
				} else if (url.startsWith("wemeet")) {
					// 交给腾讯会议应用打开
					Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(url));
					try {
						startActivity(intent);
					} catch (ActivityNotFoundException e) {
						// No app can handle this link; stay on the current page.
					}
					// Returns true even when no app accepts the intent, so the WebView never tries
					// to load the wemeet URL itself.
					return true;
				} else {
					return false;
				}
			}
		});
	}

	private void setTitleNavBar() {
		titleNavBarView.setMessage("腾讯会议");
		titleNavBarView.setCancelButtonVisibility(View.VISIBLE);
		titleNavBarView.setCancelButton("", R.drawable.btn_title_cancel_xml, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		// INVISIBLE rather than GONE keeps the OK button's space in the bar while hiding it.
		titleNavBarView.setOkButtonVisibility(View.INVISIBLE);

	}

	@Override
	protected void onDestroy() {
		if (webView != null) {
			// The view is removed from its container before destroy, so it is no longer attached
			// when it is torn down.
			webContainer.removeView(webView);
			webView.destroy();
			webView = null;
		}
		super.onDestroy();
	}
}
