/*
 * Applies the cashier-page response to the activity that issued it. Failure hides the content
 * container and shows the error view; success does the reverse. On success it copies product code,
 * amount, name and trade info into the activity, renders the order summary and rebuilds the card
 * list. It records the trade request number as the source voucher number in CashierConfig's result
 * data and stores the protocol URLs. Every success ends with refreshPaymentView, so the payment
 * row or the card input matches the new selection.
 */
package com.galdarix.cashier.sdk.module.cashier;

import android.view.View;

import com.galdarix.cashier.sdk.application.CashierConfig;
import com.galdarix.cashier.sdk.http.callback.ResponseCallback;
import com.galdarix.cashier.sdk.module.cashier.model.KjtCashierModel;
import com.galdarix.cashier.sdk.network.LoadingDialog;
import com.galdarix.cashier.sdk.utils.ToastUtils;

class CashierLoadCallback extends ResponseCallback<KjtCashierModel> {

    final KjtCashierActivity cashierActivity;

    CashierLoadCallback(KjtCashierActivity cashierActivity) {
        this.cashierActivity = cashierActivity;
    }


    @Override
    public void onFailure(String code, String msg) {
        ToastUtils.showShort(msg);
        LoadingDialog.dismiss(cashierActivity.loadingDialog);
        cashierActivity.mContainerView.setVisibility(View.GONE);
        cashierActivity.errorView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onSuccess(KjtCashierModel cashierModel) {
        LoadingDialog.dismiss(cashierActivity.loadingDialog);
        cashierActivity.mContainerView.setVisibility(View.VISIBLE);
        cashierActivity.errorView.setVisibility(View.GONE);
        if (cashierModel != null) {
            // These fields are read later by checkCard, buildProtocolUrl and the card-bind screen,
            // so the user's actions depend on them being set here.
            cashierActivity.productCode = cashierModel.getBizProductCode();
            cashierActivity.totalAmount = cashierModel.getTotalAmount();
            cashierActivity.productName = cashierModel.getBizProductName();
            cashierActivity.tradeInfo = cashierModel.getCashierTradeInfo();
            cashierActivity.orderInfoView.bindOrderInfo(cashierActivity.totalAmount, cashierActivity.productName, cashierActivity.tradeInfo);
            // updateCardList must run before refreshPaymentView, because the refresh reads the
            // selectedCard it picks.
            cashierActivity.updateCardList(cashierModel.getH5CardTokens());
            CashierConfig.getInstance().getResultData().setSourceVoucherNo(cashierActivity.tradeInfo.getRequestNo());
            KjtCashierModel.ProtocolModel protocolModel = cashierModel.getProtocolMap();
            if (protocolModel != null) {
                cashierActivity.limitPageUrl = protocolModel.getLIMIT_PAGE_URL();
                cashierActivity.fastPayAgreementUrl = protocolModel.getFAST_PAY_AGREEMENT_URL();
            }
        } else {
            // An empty response clears the selection, so the refresh falls back to the new-card
            // input.
            cashierActivity.selectedCard = null;
        }
        cashierActivity.refreshPaymentView();
    }


}
