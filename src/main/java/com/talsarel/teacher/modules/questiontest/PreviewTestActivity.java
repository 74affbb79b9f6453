/*
 * Shows a test preview as a web page: the address arrives in the "url" intent extra and is loaded
 * into the layout's WebView, under a title bar whose back button closes the screen and whose OK
 * button is hidden.
 */
package com.talsarel.teacher.modules.questiontest;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.talsarel.teacher.R;
import com.talsarel.teacher.modules.base.BaseWebViewActivity;
import com.talsarel.teacher.modules.base.view.TitleNavBarView;

/**
 * 
 * @描述:预览测试页面
 */
public class PreviewTestActivity extends BaseWebViewActivity{
	private String pageUrl;
	/**
	 * 功能：设置标题导航
	 */
	private void setTitleNavBar() {
		TitleNavBarView titleNavBarView = (TitleNavBarView) findViewById(R.id.titleNavBarView);
		titleNavBarView.setMessage("预览试题");
		titleNavBarView.setCancelButton("", -1, new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		titleNavBarView.setOkButtonVisibility(View.INVISIBLE);
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_question_details);
		
		setTitleNavBar();
		pageUrl = getIntent().getStringExtra("url");
		webView = (WebView) findViewById(R.id.webView);
		// LOAD_DEFAULT lets the WebView reuse cached copies while they are still valid.
		webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
		// The page load starts before initWebView is applied to the same view.
		webView.loadUrl(pageUrl);
		initWebView(webView);

	}

}
