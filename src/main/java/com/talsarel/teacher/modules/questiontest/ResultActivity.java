/*
 * Shows the statistics for a question as a web page. onCreate reads code, result, type and
 * question from the launching intent, configures the WebView and then builds the page address from
 * the current user ID and those extras. Type "4" loads the question result page; every other type,
 * including a missing one, loads the answer result page.
 */
package com.talsarel.teacher.modules.questiontest;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.talsarel.teacher.R;
import com.talsarel.teacher.http.ApiUrls;
import com.talsarel.teacher.modules.base.BaseActivity;
import com.talsarel.teacher.modules.base.view.TitleNavBarView;

	public class ResultActivity extends BaseActivity{
		private String code,result,type,question;
		private WebView resultWebView;
		
		/**
		 * 功能：设置标题导航
		 */
		private void setTitleNavBar() {
			TitleNavBarView titleNavBarView = (TitleNavBarView) findViewById(R.id.titleNavBarView);
			titleNavBarView.setMessage("统计结果");
			titleNavBarView.setCancelButton("", -1, new OnClickListener() {

				@Override
				public void onClick(View v) {
					finish();
				}
			});
			titleNavBarView.setOkButtonVisibility(View.INVISIBLE);
		}
		/**
		 * Turns on JavaScript and wide viewport layout, turns off zoom, file access, password
		 * saving and the app cache, and blocks network images.
		 */
		protected void configureWebView(WebView webView) {

			webView.getSettings().setAllowFileAccess(false);
			webView.getSettings().setJavaScriptEnabled(true);// 支持js
			webView.getSettings().setSupportZoom(false);// 不支持缩放
			webView.getSettings().setBuiltInZoomControls(false);// 不显示缩放控件
			webView.getSettings().setUseWideViewPort(true);
			webView.getSettings().setDefaultTextEncodingName("UTF-8");

			webView.getSettings().setLoadWithOverviewMode(true);
			webView.getSettings().setSavePassword(false);
			webView.getSettings().setAppCacheEnabled(false);
			// 使网页不加载图片
			webView.getSettings().setBlockNetworkImage(true);
			// 禁用文件访问
			webView.getSettings().setAllowFileAccess(false);

			// Every link is loaded back into this same WebView and reported as handled, so
			// navigation stays on this screen.
			webView.setWebViewClient(new WebViewClient() {

				@Override
				public boolean shouldOverrideUrlLoading(WebView view, String url) {
					view.loadUrl(url);
					return true;
				}
			});
		}
		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.activity_question_result_webview);
			code = getIntent().getStringExtra("code");
			result = getIntent().getStringExtra("result");
			type = getIntent().getStringExtra("type");
			question = getIntent().getStringExtra("question");
			setTitleNavBar();
			resultWebView = (WebView) findViewById(R.id.webView);
			// LOAD_NO_CACHE makes each visit fetch the statistics from the network.
			resultWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);

			configureWebView(resultWebView);
			if("4".equals(type)){
				resultWebView.loadUrl(ApiUrls.QUESTION_RESULT_URL + "?id="
						+ appSession.getCurrentUserId() + "&code=" + code + "&question=" + question + "&machineType=phone");
			}else{
				// The answer text is URL-encoded with Uri.encode before it is added, so its
				// reserved characters stay inside the answer parameter.
				resultWebView.loadUrl(ApiUrls.ANSWER_RESULT_URL + "?id="
						+ appSession.getCurrentUserId() + "&code=" + code + "&answer=" + Uri.encode(result) + "&question=" + question + "&machineType=phone");
			}
		}
}
