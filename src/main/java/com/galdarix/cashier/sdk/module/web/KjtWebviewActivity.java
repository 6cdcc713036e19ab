/*
 * Shows a web page inside the SDK. start() puts a URL and title into an Intent, and onCreate reads
 * them back, sets the title bar, configures the WebView and loads the page. Before loading,
 * buildUrl adds device and SDK query parameters, but only when the host contains
 * "checkout.example", and it keeps any fragment at the very end. initViews must run before
 * initWebView, because initWebView uses the WebView and title view that initViews looks up.
 */
package com.galdarix.cashier.sdk.module.web;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.galdarix.cashier.sdk.R;
import com.galdarix.cashier.sdk.application.CashierConfig;
import com.galdarix.cashier.sdk.network.LoadingDialog;
import com.galdarix.cashier.sdk.base.KjtBaseActivity;
import com.galdarix.cashier.sdk.utils.DeviceUtils;
import com.galdarix.cashier.sdk.view.KjtTitleView;

/**
 * SDK Web容器页面
 */
public class KjtWebviewActivity extends KjtBaseActivity {

    private String mUrl;
    String mTitle;
    KjtTitleView mTitleView;
    private WebView mWebView;
    LoadingDialog mLoader;

    /**
     * Does nothing when context is null. A non-Activity context such as the application has no
     * task to start into, so FLAG_ACTIVITY_NEW_TASK is added for it. The extra keys must match the
     * ones onCreate reads.
     */
    public static void start(Context context, String httpUrl, String title) {
        if (context != null) {
            Intent intent = new Intent();
            intent.setClass(context, KjtWebviewActivity.class);
            intent.putExtra("http_url", httpUrl);
            intent.putExtra("web_title", title);

            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.kjt_activity_webview);

        // Same keys as written by start(); either extra may be absent, giving null.
        mUrl = getIntent().getStringExtra("http_url");
        mTitle = getIntent().getStringExtra("web_title");

        initViews();

        initWebView();
    }

    /**
     * The title bar keeps its layout text unless the title has non-blank content, so a title of "
     * " leaves it unchanged.
     */
    public void initViews() {
        mTitleView = (KjtTitleView) findViewById(R.id.kjt_webview_title);
        mWebView = (WebView) findViewById(R.id.kjt_webview);

        if (mTitle != null && mTitle.trim().length() > 0) {
            mTitleView.setCenterText(mTitle);
        }
    }

    /**
     * Creates the loading dialog and applies every setting before the clients are attached and the
     * page is loaded, so the first load already runs with them. JavaScript, DOM storage and
     * databases are on, file access is off, and from API 21 mixed HTTP content is blocked.
     */
    @SuppressLint("SetJavaScriptEnabled")
    public void initWebView() {
        mLoader = LoadingDialog.create(this);
        mWebView.setHorizontalScrollBarEnabled(false);
        mWebView.setVerticalScrollBarEnabled(false);

        WebSettings webSettings = mWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        //设置此属性，可任意比例缩放
        webSettings.setUseWideViewPort(true);
        webSettings.setAllowFileAccess(false);
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(false);
        //过渡&支持多窗口
        webSettings.setSupportMultipleWindows(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
        //缓存与存储
        webSettings.setAllowContentAccess(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setAppCacheEnabled(false);
        webSettings.setDatabaseEnabled(true);

        //隐藏缩放按钮
        webSettings.setDisplayZoomControls(false);
        //允许打开地理位置
        webSettings.setGeolocationEnabled(true);
        //自适应屏幕
        webSettings.setLoadWithOverviewMode(true);

        // Both clients are set before loadUrl so that they also see the first page load.
        mWebView.setWebViewClient(new KjtWebViewClient(this));
        mWebView.setWebChromeClient(new KjtWebChromeClient(this));
        mWebView.loadUrl(buildUrl(mUrl));
    }

    private String buildUrl(String url) {
        String realUrl = url;
        Uri uri = Uri.parse(url);
        // The host test is a substring match, so any host that contains this text qualifies.
        if (!TextUtils.isEmpty(url) && uri.getHost() != null && uri.getHost().contains("checkout.example")) {
            String anchor = null;
            // Only the first '#' splits off the fragment, which is put back after the new
            // parameters.
            if (url.contains("#")) {
                int index = url.indexOf("#");
                anchor = url.substring(index);
                realUrl = url.substring(0, index);
            }

            StringBuilder builder = new StringBuilder();
            builder.append("isShowHeader=1");
            builder.append("&deviceId=" + DeviceUtils.getDeviceKey(getApplicationContext()));
            builder.append("&version=" + CashierConfig.getSdkVersion());
            builder.append("&deviceType=android");
            String params = builder.toString();
            // An existing '?' means a query is already present, so the new parameters join with
            // '&' instead.
            if (realUrl.contains("?")) {
                realUrl += ("&" + params);
            } else {
                realUrl += ("?" + params);
            }

            //拼接锚点到最后
            if (!TextUtils.isEmpty(anchor)) {
                realUrl += anchor;
            }
        }
        return realUrl;
    }
}
