/*
 * Stand-in for Tencent X5's WebSettings: passes each setting on to the wrapped android.webkit.WebView's
 * settings. The app cache and plugins are gone from Android's public API, so those two are only kept.
 */
package com.tencent.smtt.sdk;

public class WebSettings {

	public static final int LOAD_NO_CACHE = android.webkit.WebSettings.LOAD_NO_CACHE;

	public enum LayoutAlgorithm {
		NORMAL, SINGLE_COLUMN, NARROW_COLUMNS
	}

	private final android.webkit.WebSettings settings;
	private boolean appCacheEnabled;
	private boolean pluginsEnabled;

	WebSettings(android.webkit.WebSettings settings) {
		this.settings = settings;
	}

	public void setJavaScriptEnabled(boolean flag) {
		settings.setJavaScriptEnabled(flag);
	}

	public void setAllowFileAccess(boolean allow) {
		settings.setAllowFileAccess(allow);
	}

	public void setJavaScriptCanOpenWindowsAutomatically(boolean flag) {
		settings.setJavaScriptCanOpenWindowsAutomatically(flag);
	}

	public void setSupportZoom(boolean support) {
		settings.setSupportZoom(support);
	}

	public void setBuiltInZoomControls(boolean enabled) {
		settings.setBuiltInZoomControls(enabled);
	}

	public void setUseWideViewPort(boolean use) {
		settings.setUseWideViewPort(use);
	}

	public void setLoadWithOverviewMode(boolean overview) {
		settings.setLoadWithOverviewMode(overview);
	}

	@SuppressWarnings("deprecation")
	public void setSavePassword(boolean save) {
		settings.setSavePassword(save);
	}

	/**
	 * Unlike X5, which hands this setting to its web core, this stub only stores the flag and
	 * never reads it.
	 */
	public void setAppCacheEnabled(boolean flag) {
		appCacheEnabled = flag;
	}

	public void setDomStorageEnabled(boolean flag) {
		settings.setDomStorageEnabled(flag);
	}

	/**
	 * This stub also only stores this flag, where X5 passes it on to its core.
	 */
	public void setPluginsEnabled(boolean flag) {
		pluginsEnabled = flag;
	}

	public void setDefaultTextEncodingName(String encoding) {
		settings.setDefaultTextEncodingName(encoding);
	}

	public void setCacheMode(int mode) {
		settings.setCacheMode(mode);
	}

	@SuppressWarnings("deprecation")
	public void setLayoutAlgorithm(LayoutAlgorithm algorithm) {
		settings.setLayoutAlgorithm(android.webkit.WebSettings.LayoutAlgorithm.valueOf(algorithm.name()));
	}
}
