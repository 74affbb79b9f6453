/*
 * Stand-in for Tencent X5's IX5WebViewExtension: the X5 core's extra calls. The stand-in WebView has no
 * X5 core, so none is ever handed out.
 */
package com.tencent.smtt.sdk;

import android.os.Bundle;

public interface IX5WebViewExtension {

	Object invokeMiscMethod(String method, Bundle data);
}
