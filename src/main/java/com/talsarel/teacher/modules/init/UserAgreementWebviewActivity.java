/*
 * Shows one of two fixed web pages in an in-app WebView, picked by the "str" intent extra, which
 * is also the title bar text. onCreate sets up the view with JavaScript, zoom and no caching, then
 * loads the page. Links open in the same view. The hardware back key and the title bar's cancel
 * button both step back through that page history before closing the activity.
 */
package com.talsarel.teacher.modules.init;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.talsarel.teacher.R;
import com.talsarel.teacher.http.ApiUrls;
import com.talsarel.teacher.modules.base.BaseWebViewActivity;
import com.talsarel.teacher.modules.base.view.TitleNavBarView;

public class UserAgreementWebviewActivity extends BaseWebViewActivity {
	private WebView webView;
	private String title;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_question_details);
		// The "str" extra does two jobs: it is shown as the title and compared below to choose
		// which page to load.
		title = getIntent().getStringExtra("str");
		webView = (WebView) findViewById(R.id.webView);
		configureWebView(webView);
		// Set after configureWebView, which also turns off the app cache, so each load goes to the
		// network rather than a cached copy.
		webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		// Runs after title has been read, because the title bar displays it.
		setTitleNavBar();

		// Only these two exact titles load a page. Any other title leaves the WebView empty.
		if (title.equals("用户协议")) {
			webView.loadUrl(ApiUrls.USER_AGREEMENT_URL);
		} else if (title.equals("隐私政策")) {
			webView.loadUrl(ApiUrls.PRIVACY_POLICY_URL);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the back key is consumed here. The page history is stepped back first, and
		// the activity closes once there is no history left.
		if (keyCode != KeyEvent.KEYCODE_BACK) {
			return super.onKeyDown(keyCode, event);
		}
		if (webView.canGoBack()) {
			webView.goBack();
		} else {
			finish();

		}
		return true;
	}

	private void configureWebView(WebView webView) {
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setSupportZoom(true);
		webView.getSettings().setBuiltInZoomControls(false);
		webView.getSettings().setUseWideViewPort(true);
		webView.getSettings().setDefaultTextEncodingName("UTF-8");
		webView.getSettings().setLoadWithOverviewMode(true);
		webView.getSettings().setSavePassword(false);
		webView.getSettings().setAppCacheEnabled(false);

		// Links clicked in the page load back into this same WebView. Navigation stays inside the
		// activity and builds the history that the back handling walks.
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				super.onReceivedError(view, errorCode, description, failingUrl);

			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {

				// 使用自己的WebView组件来响应Url加载事件，而不是使用默认浏览器器加载页面
				view.loadUrl(url);
				// 相应完成返回true
				return true;
			}
		});
	}

	// 初始化动作条
	private void setTitleNavBar() {
		TitleNavBarView titleNavBarView = (TitleNavBarView) findViewById(R.id.titleNavBarView);
		titleNavBarView.setMessage(title);
		// The cancel button behaves like the back key. It steps back through the page history and
		// finishes only when no page is left.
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

}
