/*
 * Shows the web page's title in the page title view, but only when the activity was given no title
 * of its own and the page title is not empty.
 */
package com.galdarix.cashier.sdk.module.web;

import android.text.TextUtils;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * 未传入标题时，以网页标题作为页面标题
 */
class KjtWebChromeClient extends WebChromeClient {

    final KjtWebviewActivity activity;

    KjtWebChromeClient(KjtWebviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
        // This runs on every title callback, so each page loaded later replaces the shown title.
        if (TextUtils.isEmpty(activity.mTitle) && !TextUtils.isEmpty(title)) {
            activity.mTitleView.setCenterText(title);
        }
    }
}
