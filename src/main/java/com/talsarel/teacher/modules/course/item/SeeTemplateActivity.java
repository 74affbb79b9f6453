/*
 * Previews an evaluation template in a WebView. The preview uses the course number, class id, year
 * begin date and template id from the intent, plus the current user's UUID. configWebView keeps
 * links inside the WebView and turns page alert() calls into native dialogs. onCreate then turns
 * off caching, sets up the title bar and loads the preview URL, and both the cancel button and the
 * back key close the activity.
 */
package com.talsarel.teacher.modules.course.item;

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
 * 查看模板
 *
 */
public class SeeTemplateActivity extends BaseWebViewActivity {

	private SchoolApplication		app;

	private WebView		webView;
	private String		yearBeginDate;
	private String		templetId;
	private String		courseNum;
	private String		classId;


	/**
	 * JavaScript is on for the template page, while file access, saved passwords and the app cache
	 * are off. Wide viewport with overview mode fits the page to the screen width, and zoom
	 * gestures work without on-screen controls.
	 */
	private void configWebView(WebView dw) {
		dw.getSettings().setJavaScriptEnabled(true);
		dw.getSettings().setAllowFileAccess(false); // 禁用文件访问
		dw.getSettings().setSupportZoom(true);
		dw.getSettings().setBuiltInZoomControls(false);
		dw.getSettings().setUseWideViewPort(true);
		dw.getSettings().setDefaultTextEncodingName("UTF-8");
		dw.getSettings().setLoadWithOverviewMode(true);
		dw.getSettings().setSavePassword(false);
		dw.getSettings().setAppCacheEnabled(false); // 不设置网页缓存
		dw.setWebViewClient(new WebViewClient() {
			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				super.onReceivedError(view, errorCode, description, failingUrl);
			}
			// Every link loads in this same WebView, and returning true keeps navigation from
			// leaving it.
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// 使用WebView加载显示url
                view.loadUrl(url);

				// 返回true
				return true;
			}
		});

		dw.setWebChromeClient(new WebChromeClient() {

			@Override
			public boolean onJsAlert(WebView view, String url, String message,
					final JsResult result) {
				// Replaces the page's alert() with a dialog that cannot be cancelled.
				// result.confirm() on OK releases the waiting script, and returning true stops the
				// WebView's own alert.
				AlertDialog.Builder b = new AlertDialog.Builder(
						SeeTemplateActivity.this);
				b.setTitle("温馨提示");
				b.setMessage(message);
				b.setPositiveButton(android.R.string.ok,
						new AlertDialog.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								result.confirm();
							}
						});
				b.setCancelable(false);
				b.create().show();
				return true;
			}
		});
	}

	private void setTitleNavBar() {
		TitleNavBarView titleNavBarView = (TitleNavBarView) findViewById(R.id.titleNavBarView);
		titleNavBarView.setMessage("评价模板");
		titleNavBarView.setCancelButton("", -1, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		titleNavBarView.setOkButtonVisibility(View.GONE);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_see_template);
		app = (SchoolApplication) getApplicationContext();
		courseNum = getIntent().getStringExtra("course_num");
		classId = getIntent().getStringExtra("fz_id");
		yearBeginDate = getIntent().getStringExtra("year_begin_date");
		templetId = getIntent().getStringExtra("templet_id");

		// 初始化界面
		webView = (WebView) findViewById(R.id.webView);
		configWebView(webView);
		// Set after configWebView, so every load goes to the network instead of the cache.
		webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		setTitleNavBar();

		// The extras are concatenated as given, so an absent extra appears in the URL as the text
		// null. The user's UUID fills both teacher_id and user_id.
		webView.loadUrl(SchoolApplication.VE_URL
				+ "back/evaluating.shtml?method=templetPreviewTeacher&lookType=preview&templet_id=" + templetId
				+ "&course_id=" + courseNum + "&class_id=" + classId
				+ "&teacher_id=" + appSession.sUser.getUserUUID() + "&user_id="
				+ appSession.sUser.getUserUUID() + "&year_begin_date="
				+ yearBeginDate);
	}

	@Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes the activity instead of going back through the WebView's history.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return true;
        } else
            return super.onKeyDown(keyCode, event);
    }
}
