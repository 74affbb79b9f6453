/*
 * Shows a device page in a WebView and, when that page carries device details, asks the server for
 * a control action on behalf of the user in mApplication.sUser. onCreate loads the URL from the
 * "device_ip" extra and registers JsBridge as "local_obj". After every page finishes loading,
 * injected script passes the page's HTML to JsBridge.showSource. The HTML is accepted only when
 * the current page shares scheme, host and port with the device URL; Jsoup then reads the
 * deviceId, deviceTypeId and roomId inputs. For type "12" a ControlRequest is sent asynchronously,
 * and its result or error reaches messageHandler, which shows a toast.
 */
package com.talsarel.teacher.modules.control;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.talsarel.teacher.R;
import com.talsarel.teacher.SchoolApplication;
import com.talsarel.teacher.http.response.StatusResponse;
import com.talsarel.teacher.net.request.ControlRequest;
import com.talsarel.teacher.utils.ToastUtils;
import com.talsarel.teacher.modules.base.BaseWebViewActivity;
import com.talsarel.teacher.modules.base.view.TitleNavBarView;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Element;
import org.tbbj.framework.net.ClientSession;
import org.tbbj.framework.net.ControlRunnable;
import org.tbbj.framework.net.IErrorListener;
import org.tbbj.framework.net.IResponseListener;
import org.tbbj.framework.protocol.BaseHttpRequest;
import org.tbbj.framework.protocol.BaseHttpResponse;
import org.tbbj.framework.protocol.ErrorResponse;

public class CentralWebviewActivity extends BaseWebViewActivity {

    private String deviceUrl;
    /**
     * Volatile because WebViewClient callbacks write it while showSource reads it, and the WebView
     * calls showSource on its own background thread.
     */
    private volatile String currentPageUrl;
    private WebView webView;
    private SchoolApplication schoolApp;

    /**
     * Created without a Looper argument, so it uses the Looper of the thread that constructs the
     * activity; the network callbacks post here so the toasts are shown from that thread.
     */
    private Handler messageHandler = new Handler() {

        @Override
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // what 1 carries the server's status string: "2" reports that the user does not
                // exist, "1" that scan unlock is not enabled, and "0" success; any other value
                // shows nothing. what 2 carries an error description, which is shown as it is.
                case 1:
                    if (msg.obj.equals("2")) {
                        ToastUtils.showCustomTextToast(mContext,"用户不存在");
                    }else if(msg.obj.equals("1")){
                        ToastUtils.showCustomTextToast(mContext, "扫码开锁未启用");
                    }else if(msg.obj.equals("0")) {
                        ToastUtils.showCustomTextToast(mContext, "操作成功");
                    }
                    break;
                case 2:
                    ToastUtils.showCustomTextToast(mContext, msg.obj.toString());
                    break;
            }
        }
    };

    @Override
    @SuppressLint("JavascriptInterface")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_see_template);
        schoolApp = (SchoolApplication) this.getApplicationContext();
        this.deviceUrl = this.getIntent().getStringExtra("device_ip");
        this.webView = (WebView) this.findViewById(R.id.webView);

        this.configWebView(this.webView);
        // Set after configWebView, so every load skips the cache and fetches from the network.
        this.webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        this.setTitleNavBar();
        this.webView.loadUrl(this.deviceUrl);
        this.webView.addJavascriptInterface(new JsBridge(), "local_obj");

    }

    private void configWebView(WebView webView) {
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setAllowFileAccess(false);// 设置不允许在WebView使用File协议。
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setBuiltInZoomControls(false);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setDefaultTextEncodingName("UTF-8");
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setSavePassword(false);
        webView.getSettings().setAppCacheEnabled(false);
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Every link is loaded in this same WebView rather than being handed to another
                // app.
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap bitmap) {
                // Records the page being loaded so that showSource can check where the HTML it
                // receives came from.
                currentPageUrl = url;
                super.onPageStarted(view, url, bitmap);

            }

            // The injected script runs after every finished load, including redirects and pages
            // reached through links; the bridge filters these by origin.
            @Override
            public void onPageFinished(WebView view, String url) {
                // Hand the page's HTML to the JavaScript bridge for parsing
                view.loadUrl("javascript:window.local_obj.showSource('<head>'+"
                        + "document.getElementsByTagName('html')[0].innerHTML+'</head>');");
                super.onPageFinished(view, url);

            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);

            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
                return super.shouldInterceptRequest(view, request);
            }
        });
    }

    private boolean isDeviceOrigin(String url) {
        // Returns false when either URL is null, so nothing is parsed before deviceUrl is set or
        // before a page has started loading.
        if (url == null || deviceUrl == null) {
            return false;
        }
        Uri page = Uri.parse(url);
        Uri device = Uri.parse(deviceUrl);
        // Scheme and host are compared without regard to case, but ports must match exactly as
        // Uri.getPort returns them. Uri.getPort gives -1 when the URL states no port, so a URL
        // with no port does not match one that spells out the default port.
        return page.getScheme() != null && page.getScheme().equalsIgnoreCase(device.getScheme())
                && page.getHost() != null && page.getHost().equalsIgnoreCase(device.getHost())
                && page.getPort() == device.getPort();
    }

    /**
     * The roomId read from the page is passed as validateCode. Both listeners below only forward
     * to messageHandler, and they ignore null responses.
     */
    private void sendControlRequest(String deviceId, String userId, String validateCode) {
        ControlRequest mControlRequest = new ControlRequest(deviceId, userId, validateCode);
        IResponseListener listener1 = new IResponseListener() {
            @Override
            public void onResponse(BaseHttpResponse baseResponse, BaseHttpRequest baseRequest, ControlRunnable responseRunnable) {
                StatusResponse response = (StatusResponse) baseResponse;
                if (response != null) {
                    messageHandler.sendMessage(messageHandler.obtainMessage(1, response.status));
                }
            }
        };
        IErrorListener errorlistener1 = new IErrorListener() {
            @Override
            public void onError(ErrorResponse errorResponse, BaseHttpRequest baseRequest, ControlRunnable responseRunnable) {
                if (errorResponse != null) {
                    messageHandler.sendMessage(messageHandler.obtainMessage(2, errorResponse.getErrorDesc()));
                }
            }
        };
        ClientSession.getInstance().asynGetResponse(mControlRequest, listener1, errorlistener1, null);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes the activity at once instead of stepping back through the WebView history.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void setTitleNavBar() {
        TitleNavBarView mTitleNavBarView = findViewById(R.id.titleNavBarView);
        mTitleNavBarView.setMessage("扫码解锁");
        mTitleNavBarView.setCancelButton("", -1, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                CentralWebviewActivity.this.finish();
            }

        });
        mTitleNavBarView.setOkButtonVisibility(View.GONE);
    }

    public class JsBridge {

        final String tag = JsBridge.class.getSimpleName();
        /**
         * These hold the values from the last page that had all three inputs; they stay null until
         * such a page arrives, and the getters return them.
         */
        String deviceId;
        String deviceTypeId;
        String roomId;

        /**
         * Each select(...).get(0) requires the input to exist, so the page is ignored when any of
         * the three inputs is missing.
         */
        private void parseDeviceInfo(String htmlCode) {
            Log.d(tag, "网页内容:" + htmlCode);
            Element article = Jsoup.parse(htmlCode);
            if (article.select("input[id=deviceId]").isEmpty()
                    || article.select("input[id=deviceTypeId]").isEmpty()
                    || article.select("input[id=roomId]").isEmpty()) {
                return;
            }
            // Each value is the value attribute of the first matching input, or an empty string
            // when that attribute is absent.
            deviceId = article.select("input[id=deviceId]").get(0).attr("value");
            deviceTypeId = article.select("input[id=deviceTypeId]").get(0).attr("value");
            roomId = article.select("input[id=roomId]").get(0).attr("value");
            Log.d(tag, "shareurl:" + deviceId);
            Log.d(tag, "shareicon:" + deviceTypeId);
            Log.d(tag, "description:" + roomId);

            // Only deviceTypeId "12" sends a request, using the user name from mApplication.sUser;
            // for other types the values are only logged.
            if (deviceTypeId.equals("12")) {
                sendControlRequest(deviceId, mApplication.sUser.getUserName(), roomId);
            }
        }

        public String getDeviceId() {
            return this.deviceId;
        }

        public String getDeviceTypeId() {
            return this.deviceTypeId;
        }

        public String getRoomId() {
            return this.roomId;
        }

        @JavascriptInterface
        public void showSource(String html) {
            // The check uses currentPageUrl, not any URL supplied by the page, so HTML from any
            // other origin is dropped before parsing.
            if (!isDeviceOrigin(currentPageUrl)) {
                return;
            }
            this.parseDeviceInfo(html);
        }

    }
}
