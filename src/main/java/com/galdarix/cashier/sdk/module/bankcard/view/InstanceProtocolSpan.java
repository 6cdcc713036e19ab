/*
 * Clickable text span that opens a second agreement in the SDK web view activity with the URL and
 * name passed in, so the page title matches the linked text.
 */
package com.galdarix.cashier.sdk.module.bankcard.view;

import android.text.style.ClickableSpan;
import android.view.View;

import com.galdarix.cashier.sdk.module.web.KjtWebviewActivity;

// 普通地址
 class InstanceProtocolSpan extends ClickableSpan {
    final KjtCardBindView view;
    final String protocolUrl;
    final String protocolName;

    InstanceProtocolSpan(KjtCardBindView view, String instanceProtocolUrl, String instanceProtocolName) {
        this.view = view;
        this.protocolUrl = instanceProtocolUrl;
        this.protocolName = instanceProtocolName;
    }

    @Override
    public void onClick(View widget) {
        KjtWebviewActivity.start(view.getContext(), protocolUrl, protocolName);
    }
}
