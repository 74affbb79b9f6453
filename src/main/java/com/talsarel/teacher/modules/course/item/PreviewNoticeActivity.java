/*
 * Loads a notice page into a WebView in one of three modes taken from the "type" extra: preview,
 * edit or add. The URL and the title are both chosen from that mode. The WebChromeClient closes
 * the screen when the page raises a "保存成功" or "取消" alert. It also handles the page's file requests
 * by storing the callback and starting a system picker. onActivityResult hands the picked file
 * back to whichever callback is waiting and then clears it. The title bar's back button and the
 * Back key step back through WebView history before finishing.
 */
package com.talsarel.teacher.modules.course.item;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.talsarel.teacher.R;
import com.talsarel.teacher.http.ApiUrls;
import com.talsarel.teacher.modules.base.BaseWebViewActivity;
import com.talsarel.teacher.modules.base.view.TitleNavBarView;

/**
 * 公告的预览、编辑与发布
 * 
 * 
 */
public class PreviewNoticeActivity extends BaseWebViewActivity {

	private WebView webView;

	private String type;

	private String noticeId;

	private String courseId;

	private String userId;

	/**
	 * Callbacks waiting for a file from the page: uploadMessage comes from the openFileChooser
	 * methods and uploadMessageAboveL from onShowFileChooser. Each is set to null once it has been
	 * answered, so it gets one value.
	 */
	private ValueCallback<Uri> uploadMessage;
	private ValueCallback<Uri[]> uploadMessageAboveL;
	/**
	 * Passed to startActivityForResult in launchFileChooser and matched again in onActivityResult.
	 */
	private final static int FILE_CHOOSER_REQUEST_CODE = 10000;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_see_template);

		type = getIntent().getStringExtra("type");
		courseId = getIntent().getStringExtra("courseId");
		noticeId = getIntent().getStringExtra("noticeId");
		userId = getIntent().getStringExtra("userId");

		webView = (WebView) findViewById(R.id.webView);
		configureWebView(webView);

		setTitleNavBar();
		// Any type other than these three leaves the WebView blank. Values are joined into the
		// query string as they are.
		if (type.equals("preview")) {
			webView.loadUrl(ApiUrls.NOTICE_PREVIEW_URL + "?userId=" + userId + "&noticeId=" + noticeId);
		} else if (type.equals("edit")) {
			webView.loadUrl(ApiUrls.NOTICE_EDIT_URL + "?userId=" + userId + "&noticeId=" + noticeId + "&courseId=" + courseId);
		} else if (type.equals("add")) {
			webView.loadUrl(ApiUrls.NOTICE_EDIT_URL + "?userId=" + userId + "&courseId=" + courseId);
		}

	}

	private void configureWebView(WebView webView) {
		webView.getSettings().setAllowFileAccess(false);
		// JavaScript is required for the page's alert and file-input calls that the
		// WebChromeClient below handles.
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setSupportZoom(true);
		webView.getSettings().setBuiltInZoomControls(false);
		webView.getSettings().setUseWideViewPort(true);
		webView.getSettings().setDefaultTextEncodingName("UTF-8");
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
				// Every navigation loads in this same WebView instead of going out to another app.
				view.loadUrl(url);
				return true;
			}
		});

		webView.setWebChromeClient(new WebChromeClient() {

			@Override
			public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
				// The page closes this screen by raising an alert with exactly "保存成功" or "取消".
				// Returning true keeps the default dialog from showing; any other alert gets it.
				if (message.equals("保存成功")) {
					result.confirm();
					finish();
				} else if (message.equals("取消")) {
					result.cancel();
					finish();
				} else {
					return super.onJsAlert(view, url, message, result);
				}
				return true;
			}

			@Override
			public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
					WebChromeClient.FileChooserParams fileChooserParams) {
				// Returning true commits this activity to answering filePathCallback;
				// onFileChooserResult or onActivityResult does so.
				uploadMessageAboveL = filePathCallback;
				launchFileChooser();
				return true;
			}

			// 以下 openFileChooser 供旧版 WebView 选择文件时调用
			public void openFileChooser(ValueCallback<Uri> uploadMessage) {
				// All three openFileChooser forms store their callback in the same single-Uri
				// field.
				PreviewNoticeActivity.this.uploadMessage = uploadMessage;
				launchFileChooser();
			}

			public void openFileChooser(ValueCallback uploadMsg, String acceptType) {
				uploadMessage = uploadMsg;
				launchFileChooser();
			}

			public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
				uploadMessage = uploadMsg;
				launchFileChooser();
			}

		});

	}

	/**
	 * Builds the result for the array callback. Multi-select ClipData gives one Uri per item, but
	 * if a data string is present it replaces that array with one Uri. For example, three clip
	 * items and a null data string give an array of 3. A cancel or a missing intent leaves results
	 * null.
	 */
	@TargetApi(value = Build.VERSION_CODES.LOLLIPOP)
	private void onFileChooserResult(int requestCode, int resultCode, Intent intent) {
		if (requestCode == FILE_CHOOSER_REQUEST_CODE) {
			if (null == uploadMessageAboveL) {
				return;
			}
			Uri[] results = null;
			if (resultCode == Activity.RESULT_OK) {
				if (intent != null) {
					String dataString = intent.getDataString();
					ClipData clipData = intent.getClipData();
					if (clipData != null) {
						results = new Uri[clipData.getItemCount()];
						for (int i = 0; i < clipData.getItemCount(); i++) {
							ClipData.Item item = clipData.getItemAt(i);
							results[i] = item.getUri();
						}
					}
					if (dataString != null) {
						results = new Uri[]{Uri.parse(dataString)};
					}
				}
			}
			uploadMessageAboveL.onReceiveValue(results);
			uploadMessageAboveL = null;
		}

	}

	private void launchFileChooser() {
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
		intent.addCategory(Intent.CATEGORY_OPENABLE);
		intent.setType("*/*");
		startActivityForResult(Intent.createChooser(intent, "Image Chooser"), FILE_CHOOSER_REQUEST_CODE);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		if (requestCode == FILE_CHOOSER_REQUEST_CODE) {
			// If no callback is waiting, there is nothing to deliver.
			if (null == uploadMessage && null == uploadMessageAboveL)
				return;
			// Used only for the single-Uri callback: the picked Uri, or null when cancelled or
			// when no intent comes back.
			Uri result = intent != null && resultCode == RESULT_OK ? intent.getData() : null;
			if (uploadMessageAboveL != null) {
				onFileChooserResult(requestCode, resultCode, intent);
			} else if (uploadMessage != null) {
				uploadMessage.onReceiveValue(result);
				uploadMessage = null;
			}
		} else {
			// A result for any other request code answers a waiting callback with null.
			if (uploadMessage != null) {
				uploadMessage.onReceiveValue(null);
				uploadMessage = null;
			} else if (uploadMessageAboveL != null) {
				uploadMessageAboveL.onReceiveValue(null);
				uploadMessageAboveL = null;
			}
		}

	}

	private void setTitleNavBar() {
		TitleNavBarView titleNavBar = (TitleNavBarView) findViewById(R.id.titleNavBarView);
		// The title follows the same three type values that chose the URL in onCreate.
		if (type.equals("preview")) {
			titleNavBar.setMessage("公告");
		} else if (type.equals("edit")) {
			titleNavBar.setMessage("编辑公告");
		} else if (type.equals("add")) {
			titleNavBar.setMessage("发布公告");
		}
		titleNavBar.setCancelButton("", -1, new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Steps back through the page history first and closes the screen only when there
				// is none left.
				if (webView.canGoBack()) {
					webView.goBack();
				} else {
					PreviewNoticeActivity.this.finish();
				}
			}
		});
		titleNavBar.setOkButtonVisibility(View.GONE);

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The Back key is consumed here and is handled like the title bar's back button.
		if (keyCode != KeyEvent.KEYCODE_BACK) {
			return super.onKeyDown(keyCode, event);
		}
		if (webView.canGoBack()) {
			webView.goBack();
		} else {
			this.finish();
		}
		return true;
	}
}
