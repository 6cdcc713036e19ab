/*
 * Opens the card-binding screen with made-up card and trade data, for trying it out without a real
 * order.
 */
package com.galdarix.cashier.sdk.module.test;

import android.view.View;

import com.galdarix.cashier.sdk.module.bankcard.KjtCardBindActivity;
import com.galdarix.cashier.sdk.module.bankcard.model.KjtCardModel;
import com.galdarix.cashier.sdk.module.cashier.model.KjtTradeInfoModel;

class OpenCardBindListener implements View.OnClickListener {
    final KjtTestActivity testActivity;

    OpenCardBindListener(KjtTestActivity activity) {
        this.testActivity = activity;
    }

    @Override
    public void onClick(View view) {
        KjtCardModel cardModel = new KjtCardModel();
        cardModel.setBankName("BankName");
        KjtTradeInfoModel tradeInfoModel = new KjtTradeInfoModel();
        tradeInfoModel.setPartnerId("partnerId");
        tradeInfoModel.setRequestNo("requestNo");
        tradeInfoModel.setTradeVoucherNo("TradeVoucherNo");
        tradeInfoModel.setSellerMemberName("SellerMemberName");
        tradeInfoModel.setProductName("ProductName");
        // Amount "1.00" and the other strings are placeholder values, and the last two arguments
        // are passed as null.
        KjtCardBindActivity.start(this.testActivity, cardModel, tradeInfoModel, "1.00", "product", "cardNo", "payAgreementUrl", null, null);
    }
}
