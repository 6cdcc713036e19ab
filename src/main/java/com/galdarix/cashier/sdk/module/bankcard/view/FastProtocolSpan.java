/*
 * Clickable text span that, when tapped, opens the stored URL in the SDK web view activity under
 * the fixed title of the quick-payment service agreement.
 */
package com.galdarix.cashier.sdk.module.bankcard.view;

import android.text.style.ClickableSpan;
import android.view.View;

import com.galdarix.cashier.sdk.module.web.KjtWebviewActivity;

// 快捷地址
 class FastProtocolSpan extends ClickableSpan {
    final KjtCardBindView view;
    final String protocolUrl;

    FastProtocolSpan(KjtCardBindView view, String fastProtocolUrl) {
        this.view = view;
        this.protocolUrl = fastProtocolUrl;
    }

    @Override
    public void onClick(View widget) {
        KjtWebviewActivity.start(view.getContext(), protocolUrl,
                "快捷支付服务协议");
    }
}
