/*
 * Stand-in for Tencent X5's WebViewClient: asked before the WebView follows a link.
 */
package com.tencent.smtt.sdk;

public class WebViewClient {

	/** true when the client took the link itself; false lets the WebView load it. */
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		return false;
	}
}
