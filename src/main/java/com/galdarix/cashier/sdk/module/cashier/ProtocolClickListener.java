/*
 * Opens the supported-banks-and-limits page in the SDK web view. It acts only when the cashier
 * page supplied a limit page URL and trade info, appending product code, seller member id and
 * partner id through buildProtocolUrl; otherwise the tap is ignored.
 */
package com.galdarix.cashier.sdk.module.cashier;

import android.text.TextUtils;
import android.view.View;

import com.galdarix.cashier.sdk.module.web.KjtWebviewActivity;

/**
 * 点击支持银行及限额
 */

class ProtocolClickListener implements View.OnClickListener {

    final KjtCashierActivity cashierActivity;

    ProtocolClickListener(KjtCashierActivity cashierActivity) {
        this.cashierActivity = cashierActivity;
    }

    @Override
    public void onClick(View v) {
        if (!TextUtils.isEmpty(cashierActivity.limitPageUrl) && cashierActivity.tradeInfo != null) {
            String httpUrl = KjtCashierActivity.buildProtocolUrl(
                    cashierActivity.limitPageUrl, cashierActivity.productCode,
                    cashierActivity.tradeInfo.getSellerMemberId(),
                    cashierActivity.tradeInfo.getPartnerId());
            KjtWebviewActivity.start(cashierActivity, httpUrl, "支持银行及限额");
        }
    }
}
