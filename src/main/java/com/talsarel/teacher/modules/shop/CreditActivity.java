/*
 * Opens the page given in the "url" extra in a JavaScript-enabled WebView and colours the title
 * bar from the "navColor" and "titleColor" extras. Each page's own title is shown in the bar. Link
 * taps stay inside this WebView, and the back key walks its history first; the bar's back text
 * always finishes the screen.
 */
package com.talsarel.teacher.modules.shop;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.talsarel.teacher.R;
import com.talsarel.teacher.modules.base.BaseActivity;

/**
 * 金币商城页面：打开个人中心取到的商城/抽奖地址（"url"），标题栏按 "navColor"、"titleColor" 上色
 */
public class CreditActivity extends BaseActivity {

	private WebView mWebView;
	private TextView mTitleTextView;

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_credit);
		String url = getIntent().getStringExtra("url");
		// Both colour extras must be strings that Color.parseColor accepts, such as "#RRGGBB";
		// anything else throws during onCreate, before the page loads.
		int titleColor = Color.parseColor(getIntent().getStringExtra("titleColor"));

		ViewGroup titleLayout = (ViewGroup) findViewById(R.id.creditTitleLayout);
		titleLayout.setBackgroundColor(Color.parseColor(getIntent().getStringExtra("navColor")));
		TextView backTextView = (TextView) findViewById(R.id.creditBackTextView);
		backTextView.setTextColor(titleColor);
		backTextView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		mTitleTextView = (TextView) findViewById(R.id.creditTitleTextView);
		mTitleTextView.setTextColor(titleColor);

		mWebView = (WebView) findViewById(R.id.creditWebView);
		mWebView.getSettings().setJavaScriptEnabled(true);
		mWebView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// 商城内的链接都在本页打开
				view.loadUrl(url);
				// Returning true after loading tells the WebView the URL has been handled here, so
				// no other app is asked to open it.
				return true;
			}
		});
		mWebView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onReceivedTitle(WebView view, String title) {
				super.onReceivedTitle(view, title);
				mTitleTextView.setText(title);
			}
		});
		mWebView.loadUrl(url);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 返回键先在商城页面里后退
		if (keyCode == KeyEvent.KEYCODE_BACK && mWebView.canGoBack()) {
			mWebView.goBack();
			return true;
		}
		// With no history left, the key falls through to the superclass handling.
		return super.onKeyDown(keyCode, event);
	}
}
