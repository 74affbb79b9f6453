/*
 * Opens a server page for email verification in a WebView, passing the id from the "userUUid"
 * extra as the cpersonid query parameter. The page's JavaScript alerts appear as native dialogs
 * that can't be cancelled. Confirming the alert whose text equals the fixed success message also
 * closes the activity. Links load inside the same view, and the back key and the title bar's
 * cancel button walk back through that history before finishing.
 */
package com.talsarel.teacher.modules.init;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.talsarel.teacher.R;
import com.talsarel.teacher.SchoolApplication;
import com.talsarel.teacher.modules.base.BaseWebViewActivity;
import com.talsarel.teacher.modules.base.view.TitleNavBarView;

/**
 * @Description: 邮箱验证
 */
public class ValidationActivity extends BaseWebViewActivity {
	private WebView webView;
	private String userUuid;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_see_template);
		webView = (WebView) findViewById(R.id.webView);
		configureWebView(webView);
		webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		userUuid = getIntent().getStringExtra("userUUid");
		setTitleNavBar();

		// The URL is built by plain concatenation, so VE_URL has to end with a path separator to
		// form a valid address before CheckEmail.shtml.
		webView.loadUrl(
				SchoolApplication.VE_URL + "CheckEmail.shtml?method=jumpEmail&cpersonid=" + userUuid);
	}

	private void configureWebView(WebView webView) {
		// Pages loaded here can't read local files through file URLs.
		webView.getSettings().setAllowFileAccess(false);
		webView.getSettings().setJavaScriptEnabled(true);// 设置是否允许JavaScript脚本运行，默认为false。设置true时，会提醒可能造成XSS漏洞
		webView.getSettings().setSupportZoom(true);// 设置是否可以缩放
		webView.getSettings().setBuiltInZoomControls(false);// 设置是否显示缩放按钮，默认false
		webView.getSettings().setUseWideViewPort(true);
		webView.getSettings().setDefaultTextEncodingName("UTF-8");
		// 设置此属性，可任意比例缩放,页面宽度自适应
		webView.getSettings().setLoadWithOverviewMode(true);
		webView.getSettings().setSavePassword(false);
		webView.getSettings().setAppCacheEnabled(false);
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				super.onReceivedError(view, errorCode, description, failingUrl);

			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);// 使用自己的WebView组件来响应Url加载事件，而不是使用默认浏览器器加载页面
				return true;// 相应完成返回true
			}
		});
		// Replaces the default alert so each page message appears in an app dialog with a fixed
		// title. Returning true tells the WebView the alert was handled here.
		webView.setWebChromeClient(new WebChromeClient() {
			@Override
			public boolean onJsAlert(WebView view, String url, final String message, final JsResult result) {
				AlertDialog.Builder b = new AlertDialog.Builder(ValidationActivity.this);
				b.setTitle("温馨提示");
				b.setMessage(message);
				// result.confirm() answers the page's waiting alert call. Only an exact match with
				// the success text also finishes the activity; any other message just closes the
				// dialog.
				b.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						result.confirm();
						if (message.equals("邮件发送成功，请到邮箱查看。")) {
							finish();
						}
					}
				});
				// The dialog can't be cancelled, so the back key or a tap outside can't close it
				// without the OK path that confirms the JsResult.
				b.setCancelable(false);
				b.create().show();
				return true;
			}
		});
	}

	// 初始化动作条
	private void setTitleNavBar() {
		TitleNavBarView titleNavBarView = (TitleNavBarView) findViewById(R.id.titleNavBarView);
		titleNavBarView.setMessage("邮箱验证");
		titleNavBarView.setCancelButton("", 0xffffffff, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (webView.canGoBack()) {
					webView.goBack();
				} else {
					finish();
				}
			}
		});
		titleNavBarView.setOkButtonVisibility(View.GONE);
	}

	/**
	 * Back steps through the WebView history first and finishes only when there is nothing to go
	 * back to. Other keys get the default handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (webView.canGoBack()) {
				webView.goBack();
			} else {
				finish();

			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

}
