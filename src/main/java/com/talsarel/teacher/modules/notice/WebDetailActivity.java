/*
 * Shows a web page in a WebView under a title bar, and when it closes it hands the list position
 * it was opened for back to the screen that started it. onCreate reads the "URL", "title" and
 * "position" extras and wires up the views and web clients. onResume loads the URL, so the page is
 * loaded again each time this screen returns to the foreground. Both the back key and the title
 * bar's cancel button end in quit(), which attaches the position to the result before finishing.
 */
package com.talsarel.teacher.modules.notice;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.DownloadListener;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.talsarel.teacher.R;
import com.talsarel.teacher.modules.base.BaseActivity;
import com.talsarel.teacher.modules.base.view.TitleNavBarView;

/**
 * 通知详情界面
 */
public class WebDetailActivity extends BaseActivity {
	private String mTitle;
	private String mUrl;
	private WebView mMessageView;
	private ViewGroup mWaitLayout;
	/**
	 * Defaults to -1 when the starting intent has no "position" extra; quit() then sets no result
	 * at all.
	 */
	private int mPosition;
	/**
	 * The result code that quit() passes to setResult; it starts as RESULT_OK.
	 */
	private int mResult = RESULT_OK;

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before setContentView, because window features cannot be requested once content
		// has been set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);	
		setContentView(R.layout.activity_webview);
		mUrl = (String) getDataFromIntent("URL");
		mTitle = (String) getDataFromIntent("title");
		mPosition = getIntent().getIntExtra("position",-1);

		TitleNavBarView titleNavBarView = (TitleNavBarView) findViewById(R.id.inboxTitleNavBarView);
		titleNavBarView.setMessage(mTitle);
		titleNavBarView.setCancelButton("", -1, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				quit();
			}
		});
		titleNavBarView.setOkButtonVisibility(View.GONE);

		mWaitLayout = (ViewGroup) findViewById(R.id.waitLayout);
		mMessageView = (WebView) findViewById(R.id.message_detail);
		mMessageView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);

		mMessageView.getSettings().setJavaScriptEnabled(true);
		mMessageView.setWebChromeClient(new WebChromeClient() {

			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				// The wait layout stays visible until progress reaches 100, so it covers every
				// load, including links followed inside the page.
				if (newProgress == 100)
					mWaitLayout.setVisibility(View.INVISIBLE);
				else
					mWaitLayout.setVisibility(View.VISIBLE);
				super.onProgressChanged(view, newProgress);
			}
		});
		mMessageView.setWebViewClient(new WebViewClient() {

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				if (!url.startsWith("tmp://")) {
					mMessageView.loadUrl(url);
				}
				return true;
			}
		});
		mMessageView.setDownloadListener(new DownloadListener() {

			@Override
			public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
				// Downloads are not saved here; the URL is handed to whatever app handles
				// ACTION_VIEW for it.
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
				startActivity(intent);
			}
		});
	}

	@Override
	public void onResume() {
		super.onResume();
		mMessageView.loadUrl(mUrl);
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back first walks the WebView history, so only the first page's back press leaves the
		// screen.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (mMessageView.canGoBack())
				mMessageView.goBack();
			else
				quit();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/***
	 *    退出当前界面
	 */
	private void quit() {
		// The position goes back only when the caller supplied one, so the caller can find which
		// list row was opened.
		if (-1 != mPosition) {
			Intent data = new Intent();
			data.putExtra("position", mPosition);
			setResult(mResult, data);
		}
		finish();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		// Only request code 0 with RESULT_OK changes mResult; any other result leaves it as it
		// was.
		switch (requestCode) {
		case 0:
			switch (resultCode) {
			case RESULT_OK:
				mResult = RESULT_OK;
				break;
			}
			break;
		}
	}
}
