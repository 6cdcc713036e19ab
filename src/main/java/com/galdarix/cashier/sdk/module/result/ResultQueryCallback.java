/*
 * Receives the payment-result query response, dismisses the loading dialog and passes the result
 * to KjtResultsActivity.
 */
package com.galdarix.cashier.sdk.module.result;

import com.galdarix.cashier.sdk.network.LoadingDialog;
import com.galdarix.cashier.sdk.http.callback.ResponseCallback;
import com.galdarix.cashier.sdk.module.result.model.KjtResultModel;
import com.galdarix.cashier.sdk.utils.ToastUtils;

class ResultQueryCallback extends ResponseCallback<KjtResultModel> {
    final KjtResultsActivity activity;
    final LoadingDialog loadingDialog;

    ResultQueryCallback(KjtResultsActivity activity, LoadingDialog dialog) {
        this.activity = activity;
        loadingDialog = dialog;
    }

    @Override
    public void onFailure(String errCode, String errMsg) {
        // On failure the error message is shown as a toast and the page keeps its current state,
        // so the user can query again.
        ToastUtils.showShort(errMsg);
        LoadingDialog.dismiss(loadingDialog);
    }

    @Override
    public void onSuccess(KjtResultModel result) {
        // The dialog is dismissed before the result is displayed.
        LoadingDialog.dismiss(loadingDialog);
        //显示结果
        activity.showResult(result);
    }
}
