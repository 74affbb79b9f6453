/*
 * Hosts a live-broadcast web page in an X5 WebView and lets the user share the page. onCreate sets
 * the layout and window format, wires the title bar, configures the WebView and loads VE_URL
 * joined with LIVE_URL. The WebView clients keep two fields current: pageTitle from each received
 * title, and currentUrl from each link followed inside the page. Both fields feed the share
 * dialog, and currentUrl also decides whether the title-bar back button navigates back or closes
 * the screen. A loading dialog shows while progress is below 100 and is dismissed at 100.
 */
package com.talsarel.teacher.modules.find;

import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;

import com.talsarel.teacher.R;
import com.talsarel.teacher.SchoolApplication;
import com.talsarel.teacher.http.ApiUrls;
import com.talsarel.teacher.modules.base.BaseActivity;
import com.talsarel.teacher.modules.base.dialog.LoadingDialog;
import com.talsarel.teacher.modules.base.components.share.ShareDialog;
import com.talsarel.teacher.modules.base.view.TitleNavBarView;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.umeng.socialize.UMShareAPI;

/**
 *  网络直播h5页面的接入
 */
public class LiveActivity extends BaseActivity {

    private WebView webView; // x5 WebView
    /**
     * Created lazily on the first progress value below 100, then reused.
     */
    private LoadingDialog loadingDialog;
    private ShareDialog shareDialog;

    private SchoolApplication app;

    /**
     * The last title the page reported, used as the share title once currentUrl is set.
     */
    private String pageTitle;

    /**
     * Stays null until a link is followed through shouldOverrideUrlLoading. While it is null,
     * sharing uses the start URL.
     */
    private String currentUrl = null;

    private void configureWebView(WebView webView) {
        webView.getSettings().setJavaScriptEnabled(true); //设置运行JS脚本

        webView.getSettings().setAllowFileAccess(false); //设置不可以访问文件
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true); //支持通过JS打开新窗口
        webView.getSettings().setSupportZoom(false); // 不支持缩放
        //设置内置的缩放控件。若为false，则该WebView不可缩放
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setUseWideViewPort(true); //将图片调整到适合webview的大小，true表示支持
        webView.getSettings().setDefaultTextEncodingName("UTF-8"); //设置编码格式
        webView.getSettings().setLoadWithOverviewMode(true); //缩放至屏幕的大小
        webView.getSettings().setCacheMode(2);//加载，不使用缓存
        //设置适应屏幕
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);

        webView.getSettings().setSavePassword(false); //设置不保存密码
        webView.getSettings().setAppCacheEnabled(false); //不缓存js到本地
        webView.getSettings().setDomStorageEnabled(true); // 开启 DOM storage API 功能
        webView.getSettings().setPluginsEnabled(true); // 支持插件

        // Removes these named JavaScript interfaces so page scripts cannot call them.
        webView.removeJavascriptInterface("searchBoxJavaBridge_");
        webView.removeJavascriptInterface("accessibility");
        webView.removeJavascriptInterface("accessibilityTraversal");

        /****************************   腾讯x5   ************************************/
        if(webView.getX5WebViewExtension() != null) {
            // These video parameters are passed by name through invokeMiscMethod, and only when an
            // X5 extension is available.
            Bundle data = new Bundle();
            data.putBoolean("standardFullScreen", true);// 标准全屏
            data.putBoolean("supportLiteWnd", true);// 开启小窗
            data.putInt("DefaultVideoScreen", 2);// 以全屏开始播放

            webView.getX5WebViewExtension().invokeMiscMethod(
                    "setVideoParams",
                    data);
        }

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // At 100 the dialog is dismissed if it exists. Any lower value creates the dialog
                // once and shows it again, so each new page load brings the dialog back.
                if (newProgress == 100) { // 进度加载完毕后
                    if (loadingDialog != null) loadingDialog.dismiss();
                } else {
                    if (loadingDialog == null) {
                        loadingDialog = new LoadingDialog(mContext, R.style.CustomDialog);
                    }
                    loadingDialog.setMessage("正在加载");
                    loadingDialog.show();
                }
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // Stored for the share dialog's title.
                pageTitle = title;
            }
        }
        );

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loads every clicked link in this same WebView and records it as currentUrl.
                // Returning true tells the WebView that the app handled the URL itself.
                view.loadUrl(url);
                currentUrl = url;
                return true;
            }
        });
    }

    /**
     * Creates the dialog once; while it is showing, further taps do nothing.
     */
    private void showShareDialog() {
        if (shareDialog == null)
            shareDialog = new ShareDialog(LiveActivity.this, R.style.umeng_socialize_popup_dialog);

        if (!shareDialog.isShowing()) {
            // When a link has been followed, shares that URL with the page title. Otherwise it
            // shares the start URL under the fixed title.
            if (currentUrl != null) {
                shareDialog.setMessage(currentUrl);
                shareDialog.setTitle(pageTitle);
                shareDialog.setBitmap(null);
            } else {
                shareDialog.setMessage(SchoolApplication.VE_URL + ApiUrls.LIVE_URL);
                shareDialog.setTitle("网络直播");
                shareDialog.setBitmap(null);
            }
            shareDialog.setCanceledOnTouchOutside(true);
            shareDialog.show();
        }
    }

    private void setTitleNavBar() {
        TitleNavBarView titleNavBarView = (TitleNavBarView) findViewById(R.id.titleNavBarView);
        titleNavBarView.setMessage("网络直播");
        titleNavBarView.setCancelButton("", -1, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Goes back only when the WebView has history and a link was recorded. If the
                // WebView has history but currentUrl is still null, the screen closes instead.
                if (webView.canGoBack()) {
                    if (currentUrl != null)
                        webView.goBack();
                    else
                        finish();
                } else {
                    finish();
                }
            }
        });
        titleNavBarView.setVisibility(View.VISIBLE);
        /**
         * 分享
         */
        titleNavBarView.setOkButton2("分享", R.drawable.icon_fayuxi, new View.OnClickListener() {
            @Override
            public void onClick(View v) { showShareDialog(); }
        });
    }

    @Override
    protected void onActivityResult(int requestCode , int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards every activity result to UMShareAPI as well.
        UMShareAPI.get(this).onActivityResult(requestCode,resultCode,data);//友盟
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.fragment_live);

        app = (SchoolApplication) mContext.getApplicationContext();

        getWindow().setFormat(PixelFormat.TRANSLUCENT);// 让背景变透明，半透明

        //Activity的主窗口总是会被调整大小，从而保证软键盘显示空间。
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // Found before it is configured and loaded. The title-bar back handler also reads this
        // field when tapped.
        webView = (WebView) findViewById(R.id.live_web);
        setTitleNavBar();

        /*******   腾讯x5  ******/
        configureWebView(webView);
        // The start page is VE_URL joined with LIVE_URL, the same address the share dialog falls
        // back to.
        webView.loadUrl(SchoolApplication.VE_URL + ApiUrls.LIVE_URL);

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The hardware back key walks the WebView history whenever any exists, unlike the
        // title-bar button, which also needs currentUrl. Otherwise the key goes to the default
        // handling.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
            webView.goBack();    //goBack()表示返回webView的上一页面
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
