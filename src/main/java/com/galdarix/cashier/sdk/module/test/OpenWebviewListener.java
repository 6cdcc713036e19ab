/*
 * Opens the web view screen from the test screen with a fixed page and title.
 */
package com.galdarix.cashier.sdk.module.test;

import android.view.View;

import com.galdarix.cashier.sdk.module.web.KjtWebviewActivity;

class OpenWebviewListener implements View.OnClickListener {
    final KjtTestActivity testActivity;

    OpenWebviewListener(KjtTestActivity activity) {
        this.testActivity = activity;
    }

    @Override
    public void onClick(View view) {
        // The URL is a public page, used only to check that the web view loads and shows a title.
        KjtWebviewActivity.start(this.testActivity, "https://www.baidu.com", "快捷支付服务协议");
    }
}
