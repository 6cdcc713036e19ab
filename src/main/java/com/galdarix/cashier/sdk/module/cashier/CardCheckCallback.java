/*
 * Receives the result of the new-card check started by checkCard. On failure it shows the server
 * message and hides the loading dialog. On success it hides the dialog and opens the card-binding
 * screen. That screen gets the card-bin and limit data plus the activity's current trade, amount,
 * product name, typed card number, agreement URL, and institution protocol link and name.
 */
package com.galdarix.cashier.sdk.module.cashier;

import com.galdarix.cashier.sdk.http.callback.ResponseCallback;
import com.galdarix.cashier.sdk.module.bankcard.KjtCardBindActivity;
import com.galdarix.cashier.sdk.module.cashier.model.KjtCardCheckModel;
import com.galdarix.cashier.sdk.network.LoadingDialog;
import com.galdarix.cashier.sdk.utils.ToastUtils;

class CardCheckCallback extends ResponseCallback<KjtCardCheckModel> {

    final KjtCashierActivity cashierActivity;

    CardCheckCallback(KjtCashierActivity cashierActivity) {
        this.cashierActivity = cashierActivity;
    }

    @Override
    public void onFailure(String code, String msg) {
        ToastUtils.showShort(msg);
        LoadingDialog.dismiss(cashierActivity.loadingDialog);
    }

    @Override
    public void onSuccess(KjtCardCheckModel cardCheckModel) {
        // The dialog is dismissed before the null checks, so it closes even when the response or
        // the loaded trade is missing.
        LoadingDialog.dismiss(cashierActivity.loadingDialog);
        // tradeInfo stays null until the cashier page has loaded, and the bind screen needs it, so
        // the tap simply ends here.
        if (cashierActivity.tradeInfo == null || cardCheckModel == null) {
            return;
        }
        String instanceUrl = cardCheckModel.getInstitutionProtocolH5Link();
        String instanceName = cardCheckModel.getInstitutionProtocolName();
        KjtCardBindActivity.start(cashierActivity, cardCheckModel.getCardBinAndLimitInfo(),
                cashierActivity.tradeInfo,
                cashierActivity.totalAmount, cashierActivity.productName,
                cashierActivity.cardEditText.getText().toString(), cashierActivity.fastPayAgreementUrl,
                instanceUrl, instanceName);
    }
}
