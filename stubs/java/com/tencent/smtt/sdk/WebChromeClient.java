/*
 * Stand-in for Tencent X5's WebChromeClient: told of a page's loading progress and title.
 */
package com.tencent.smtt.sdk;

public class WebChromeClient {

	public void onProgressChanged(WebView view, int newProgress) {
	}

	public void onReceivedTitle(WebView view, String title) {
	}
}
