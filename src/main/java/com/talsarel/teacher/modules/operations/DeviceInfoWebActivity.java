/*
 * Shows a web page under a title bar whose cancel button closes the screen. onCreate reads the
 * address from the launching Intent's "result" extra, prepares the WebView through the base
 * class's initWebView, sets up the title bar, and then loads the address.
 */
package com.talsarel.teacher.modules.operations;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import com.talsarel.teacher.R;
import com.talsarel.teacher.SchoolApplication;
import com.talsarel.teacher.modules.base.BaseWebViewActivity;
import com.talsarel.teacher.modules.base.view.TitleNavBarView;

public class DeviceInfoWebActivity extends BaseWebViewActivity {
	private SchoolApplication     schoolApplication;
	
	private String url;

	private void setTitleNavBar() {
		TitleNavBarView titleNavBarView = (TitleNavBarView) findViewById(R.id.titleNavBarView);
		titleNavBarView.setMessage("设备信息");
		titleNavBarView.setCancelButton("", -1, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		titleNavBarView.setOkButtonVisibility(TitleNavBarView.INVISIBLE);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_question_details);
		schoolApplication=(SchoolApplication)this.getApplicationContext();
		Intent intent=getIntent();
		// If the launching Intent has no "result" extra, url stays null and is still passed to
		// loadUrl below.
		url=intent.getStringExtra("result");
		
		webView = (WebView) findViewById(R.id.webView);
		// The WebView must be looked up from this layout and set up before loadUrl, so the
		// base-class settings apply to the first page load.
		initWebView(webView);
		setTitleNavBar();
		webView.loadUrl(url);
		
	}
}
