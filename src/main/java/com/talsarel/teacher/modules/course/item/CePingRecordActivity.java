/*
 * Shows a web page whose address is SchoolApplication.VE_URL, a fixed JSP path and the activity_id
 * extra, in a WebView with JavaScript on and caching off. configureWebView keeps every link inside
 * the same WebView and replaces JavaScript alerts with a native dialog. The title bar's cancel
 * button and the hardware back key both step back through the page history first, and finish the
 * activity only when there is nothing to go back to.
 */
package com.talsarel.teacher.modules.course.item;

import android.annotation.SuppressLint;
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

public class CePingRecordActivity extends BaseWebViewActivity {

    private WebView webView;
    private SchoolApplication app;
    private String activityId; // 活动id
    private int jsAlertFlag;

    @SuppressLint("SetJavaScriptEnabled")
    private void configureWebView(WebView webView) {
        // JavaScript is needed by the page and by the alerts handled in onJsAlert; file access,
        // saved passwords and the app cache are turned off.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setAllowFileAccess(false);
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setBuiltInZoomControls(false);
        webView.getSettings().setUseWideViewPort(true);

        // 设置编码格式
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

                // Each navigation is loaded back into this same view, and returning true tells
                // WebView it was handled, so links never leave for an external browser.
                view.loadUrl(url);

                return true;
            }
        });

        webView.setWebChromeClient(new WebChromeClient() {
            /**
             * 该方法主要用于处理alert对话框
             */
            @Override
            public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {

                jsAlertFlag = 1;
                AlertDialog.Builder b = new AlertDialog.Builder(CePingRecordActivity.this);
                b.setTitle("温馨提示");
                b.setMessage(message);
                // The page's script stays blocked until result.confirm() runs; since the dialog
                // cannot be cancelled, OK is the only way to release it.
                b.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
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
                // Same history-first logic as onKeyDown, so the title button and the back key
                // behave alike.
                if (webView.canGoBack()) { // 表示按返回键时的操作
                    webView.goBack(); // 后退
                } else {
                    finish();
                }
            }
        });

        titleNavBarView.setOkButtonVisibility(View.GONE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_see_template);
        app = (SchoolApplication) getApplicationContext();
        activityId = getIntent().getStringExtra("activity_id");
        webView = (WebView) findViewById(R.id.webView);
        configureWebView(webView);
        // Set after configureWebView, before the first load, so each load fetches fresh content
        // rather than cached content.
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        setTitleNavBar();
        webView.loadUrl(SchoolApplication.VE_URL
                + "ui/evaluating/jsp/evalStatTargetForApp.jsp?activity_id="
                + activityId);

    }

    /**
     * The back key is consumed here: it either steps back in history or finishes.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            return super.onKeyDown(keyCode, event);
        }
        if (webView.canGoBack()) { // 表示按返回键时的操作
            webView.goBack(); // 后退
        } else {
            finish();
        }
        return true;
    }

}
