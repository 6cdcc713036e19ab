/*
 * Client for the activity's WebView. http and https links load inside the WebView, any other
 * scheme goes out as an ACTION_VIEW intent, and a loading dialog is shown from page start until
 * the page finishes or fails.
 */
package com.galdarix.cashier.sdk.module.web;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.galdarix.cashier.sdk.network.LoadingDialog;
import com.galdarix.cashier.sdk.utils.ToastUtils;

/**
 * 网页加载：http(s) 在本页打开并显示加载框；其它协议（tel:、alipays: 等）交给系统
 */
class KjtWebViewClient extends WebViewClient {

    final KjtWebviewActivity activity;

    KjtWebViewClient(KjtWebviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (url.startsWith("http://") || url.startsWith("https://")) {
            // Returning false lets the WebView load the URL itself.
            return false;
        }
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (ActivityNotFoundException e) {
            // When no app handles the scheme, a toast is shown, and true is still returned so that
            // the WebView does not try to load the URL.
            ToastUtils.showShort("未找到可打开该链接的应用");
        }
        return true;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        LoadingDialog.show(activity.mLoader);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        LoadingDialog.dismiss(activity.mLoader);
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
        // A failed load also closes the dialog that onPageStarted opened.
        LoadingDialog.dismiss(activity.mLoader);
    }
}
