/*
 * Handles the reply to a card-bind request from KjtCardBindActivity. On failure it shows the error
 * message as a toast and closes the loading dialog. On success it closes the dialog and passes a
 * non-null result, with the trade's total amount, to ResultNavigator.handleResult.
 */
package com.galdarix.cashier.sdk.module.bankcard;

import com.galdarix.cashier.sdk.http.callback.ResponseCallback;
import com.galdarix.cashier.sdk.module.result.query.ResultNavigator;
import com.galdarix.cashier.sdk.module.result.model.KjtResultModel;
import com.galdarix.cashier.sdk.network.LoadingDialog;
import com.galdarix.cashier.sdk.utils.ToastUtils;

class BindResultCallback extends ResponseCallback<KjtResultModel> {

    final LoadingDialog loadingDialog;

    final KjtCardBindActivity activity;

    BindResultCallback(KjtCardBindActivity activity, LoadingDialog loadingDialog) {
        this.activity = activity;
        this.loadingDialog = loadingDialog;
    }

    @Override
    public void onFailure(String errorCode, String errorMsg) {
        ToastUtils.showShort(errorMsg);
        LoadingDialog.dismiss(loadingDialog);
    }

    @Override
    public void onSuccess(KjtResultModel response) {
        LoadingDialog.dismiss(loadingDialog);
        // A null response only closes the dialog; nothing else happens.
        if (null != response) {
            ResultNavigator.handleResult(activity, response, activity.tradeInfo.getTotalAmount());
        }
    }
}
