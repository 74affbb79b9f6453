/*
 * Shows a student evaluation page from the server in a WebView and reports back to the caller how
 * it was left. The "message" extra picks evaluate or details mode, and in details mode status_time
 * picks the edit or read-only page; detail_id goes into the page URL. When the page raises a
 * JavaScript alert, OK in the native dialog confirms it and then calls getStatus, which asks the
 * page's checkIsPing() and stores the answer in isPinged. The back key and the title cancel button
 * then choose the result from mode and isPinged.
 */
package com.talsarel.teacher.modules.find;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.talsarel.teacher.R;
import com.talsarel.teacher.SchoolApplication;
import com.talsarel.teacher.modules.base.BaseWebViewActivity;
import com.talsarel.teacher.modules.base.view.TitleNavBarView;

public class PingJiaResultActivity extends BaseWebViewActivity {


	private WebView webView;

	/**
	 * Starts at "1", so leaving evaluate mode before any alert has been confirmed returns
	 * RESULT_OK with no data.
	 */
	private String isPinged="1";
	private String mode;
	private String statusTime;
	private String detailId;
	private SchoolApplication app;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_see_template);

		app = (SchoolApplication) getApplicationContext();
		mode = getIntent().getStringExtra("message");
		detailId = getIntent().getStringExtra("eDetailId");
		statusTime = getIntent().getStringExtra("status_time");

		webView = (WebView) findViewById(R.id.webView);
		configureWebView(webView);
		// 设置缓存模式
		webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);

		setTitleNavBar();

		// mode must be one of the two strings handled here; any other value loads no page.
		if (mode.equals("评价")) {

			webView.loadUrl(SchoolApplication.VE_URL + "back/evaluating.shtml?method=evalStudent&lookType=ping&detail_id=" + detailId);

		} else if (mode.equals("详情")) {
			// In details mode, status_time "2" opens the page for editing and "3" for viewing; any
			// other value loads nothing.
			if (statusTime.equals("2")) {
				webView.loadUrl(SchoolApplication.VE_URL + "back/evaluating.shtml?method=evalStudent&lookType=edit&detail_id=" + detailId);
			} else if (statusTime.equals("3")) {
				webView.loadUrl(SchoolApplication.VE_URL + "back/evaluating.shtml?method=evalStudent&lookType=look&detail_id=" + detailId);
			}
		}

		webView.loadUrl("JavaScript:function()");

	}

	private void configureWebView(final WebView web) {

		web.getSettings().setAllowFileAccess(false);
		web.getSettings().setSupportZoom(true);
		// JavaScript must stay on because the alert handling and getStatus rely on scripts running
		// in the page.
		web.getSettings().setJavaScriptEnabled(true);
		web.getSettings().setBuiltInZoomControls(false);
		web.getSettings().setUseWideViewPort(true);
		web.getSettings().setDefaultTextEncodingName("UTF-8");
		web.getSettings().setLoadWithOverviewMode(true);
		web.getSettings().setSavePassword(false);
		web.getSettings().setAppCacheEnabled(false);

		web.setWebViewClient(new WebViewClient() {
			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				super.onReceivedError(view, errorCode, description, failingUrl);
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {

				// Every link is loaded in this same WebView instead of being handed to another
				// app.
				view.loadUrl(url);
				return true;

			}
		});
		web.setWebChromeClient(new WebChromeClient() {
			@Override
			public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
				// Each alert becomes a native dialog that cannot be cancelled, so the page waits
				// on the alert until OK is pressed.
				AlertDialog.Builder builder = new AlertDialog.Builder(PingJiaResultActivity.this);
				builder.setTitle("温馨提示");
				builder.setMessage(message);
				builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						result.confirm();
						// The status is read only after confirm(), once the page has resumed after
						// its alert.
						getStatus();
					}
				});
				builder.setCancelable(false);
				builder.create().show();
				return true;
			}
		});
	}

	/**
	 * 设置TitleBar
	 */
	private void setTitleNavBar() {
		TitleNavBarView titleBar = (TitleNavBarView) findViewById(R.id.titleNavBarView);
		titleBar.setMessage("评价");
		titleBar.setCancelButton("", -1, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(mode.equals("评价")) {
					// Evaluate mode with isPinged "0" returns RESULT_OK with a message extra of
					// "详情", and otherwise plain RESULT_OK; details mode returns result code 1.
					// onKeyDown applies the same rules, so both must change together.
					if(isPinged.equals("0")) {
						Intent intent = new Intent();
						intent.putExtra("message", "详情");
						setResult(RESULT_OK, intent);
						finish();
					} else {
						setResult(RESULT_OK);
						finish();
					}

				} else if(mode.equals("详情")) {
					setResult(1);
					finish();
				}

			}
		});
		titleBar.setOkButtonVisibility(View.GONE);
	}

	/**
	 * evaluateJavascript is available only from KitKat on, hence the annotation.
	 */
	@TargetApi(Build.VERSION_CODES.KITKAT)
	public void getStatus() {

		webView.evaluateJavascript("javascript:checkIsPing()", new ValueCallback<String>() {
			@Override
			public void onReceiveValue(String value) {
				// The callback receives the script result as JSON, so a string result of 0 arrives
				// as "\"0\""; stripping the quotes leaves 0, which is what the back logic compares
				// against.
				String s = value.replace("\"", "");
				isPinged=s;
			}
		});


	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Back always closes the screen with the same result as the title cancel button and
		// returns true, so the superclass never sees this key.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if(mode.equals("评价")) {
				if(isPinged.equals("0")) {
					Intent intent = new Intent();
					intent.putExtra("message", "详情");
					setResult(RESULT_OK, intent);
					finish();
				} else {
					setResult(RESULT_OK);
					finish();
				}

			} else if(mode.equals("详情")) {
				setResult(1);
				finish();
			}

			return true;
		}

		return super.onKeyDown(keyCode, event);
	}
}
