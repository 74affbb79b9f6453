/*
 * Opens a fixed web page in a WebView under a title bar whose back button closes the screen.
 */
package com.talsarel.teacher.modules.mine;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.talsarel.teacher.R;
import com.talsarel.teacher.modules.base.BaseWebViewActivity;
import com.talsarel.teacher.modules.base.view.TitleNavBarView;

public class QuestionWebViewActivity extends BaseWebViewActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_question_webview);
		mWebView = (WebView) this.findViewById(R.id.webView);
		// Default cache mode serves cached content while valid and otherwise fetches it, and the
		// load starts before initWebView applies the base class setup.
		mWebView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
		mWebView.loadUrl("http://www.baidu.com/");
		initWebView(mWebView);
		setTitleNavBar();

	}

	private void setTitleNavBar() {
		TitleNavBarView titleNavBarView = (TitleNavBarView) this
				.findViewById(R.id.titleNavBarView);
		titleNavBarView.setMessage("测试题");
		titleNavBarView.setCancelButton("", -1, new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		titleNavBarView.setOkButtonVisibility(View.INVISIBLE);
	}
}
