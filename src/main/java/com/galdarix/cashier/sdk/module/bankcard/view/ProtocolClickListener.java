/*
 * Click handler for the whole text view that opens the quick-payment service agreement URL under a
 * fixed title; setProtocolText uses it when no second agreement URL is given.
 */
package com.galdarix.cashier.sdk.module.bankcard.view;

import android.view.View;

import com.galdarix.cashier.sdk.module.web.KjtWebviewActivity;

// 构建协议页面
 class ProtocolClickListener implements View.OnClickListener {
    final KjtCardBindView view;
    final String protocolUrl;

    ProtocolClickListener(KjtCardBindView view,
                          String fastProtocolUrl) {
        this.view = view;
        this.protocolUrl = fastProtocolUrl;
    }

    @Override
    public void onClick(View v) {
        KjtWebviewActivity.start(view.getContext(), protocolUrl,
                "快捷支付服务协议");
    }
}
