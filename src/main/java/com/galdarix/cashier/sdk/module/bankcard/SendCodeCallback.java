/*
 * Handles the reply to a verification-code request from KjtCardBindActivity. It closes the loading
 * dialog, tells the bind view whether a code went out, and stores the returned pay token.
 */
package com.galdarix.cashier.sdk.module.bankcard;

import com.galdarix.cashier.sdk.http.callback.ResponseCallback;
import com.galdarix.cashier.sdk.network.LoadingDialog;
import com.galdarix.cashier.sdk.module.result.model.KjtResultModel;
import com.galdarix.cashier.sdk.utils.ToastUtils;

class SendCodeCallback extends ResponseCallback<KjtResultModel> {

    final LoadingDialog loadingDialog;

    final KjtCardBindActivity activity;

    SendCodeCallback(KjtCardBindActivity activity, LoadingDialog loadingDialog) {
        this.activity = activity;
        this.loadingDialog = loadingDialog;
    }

    @Override
    public void onFailure(String errorCode, String errorMsg) {
        // A transport-level failure resets the view's send state before the dialog closes.
        ToastUtils.showShort(errorMsg);
        activity.cardBindView.onSendCodeFailed();
        LoadingDialog.dismiss(loadingDialog);
    }

    @Override
    public void onSuccess(KjtResultModel response) {
        LoadingDialog.dismiss(loadingDialog);
        if (null != response) {
            String status = response.getStatus();
            // Status "F" counts as a failure even though the call itself succeeded. The view is
            // told the send failed and the server message is shown. The return skips both the
            // payToken update and setIsCodeSend.
            if ("F".equalsIgnoreCase(status)) {
                activity.cardBindView.onSendCodeFailed();
                ToastUtils.showShort(response.getMessage());
                return;
            } else {
                ToastUtils.showShort("验证码发送成功");
            }
            // The pay token of this send replaces any earlier one.
            activity.payToken = response.getPayToken();
        } else {
            // A null response is still treated as a sent code, but payToken keeps its earlier
            // value.
            ToastUtils.showShort("验证码发送成功");
        }
        // Runs on every success path except status "F", so the view is marked as having sent a code.
        activity.cardBindView.setIsCodeSend(true);
    }
}
