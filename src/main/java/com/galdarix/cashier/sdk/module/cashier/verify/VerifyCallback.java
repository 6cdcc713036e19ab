/*
 * Handles the confirm-pay response after a code is submitted. Both outcomes re-enable the confirm
 * button disabled in confirmVerifyCode and close the loading dialog. Success also closes the
 * verify dialog and hands a non-null result to ResultNavigator.
 */
package com.galdarix.cashier.sdk.module.cashier.verify;

import android.content.Context;

import com.galdarix.cashier.sdk.common.KjtMoneyModel;
import com.galdarix.cashier.sdk.http.callback.ResponseCallback;
import com.galdarix.cashier.sdk.module.result.query.ResultNavigator;
import com.galdarix.cashier.sdk.module.result.model.KjtResultModel;
import com.galdarix.cashier.sdk.network.LoadingDialog;
import com.galdarix.cashier.sdk.utils.ToastUtils;

class VerifyCallback extends ResponseCallback<KjtResultModel> {

    final VerifyPayHelper verifyPayHelper;
    final LoadingDialog loadingDialog;
    final Context context;
    final KjtMoneyModel amountModel;

    VerifyCallback(VerifyPayHelper verifyPayHelper, LoadingDialog loadingDialog, Context context, KjtMoneyModel amountModel) {
        this.verifyPayHelper = verifyPayHelper;
        this.loadingDialog = loadingDialog;
        this.context = context;
        this.amountModel = amountModel;
    }

    @Override
    public void onFailure(String code, String msg) {
        ToastUtils.showShort(msg);
        // On failure the verify dialog stays open with confirm enabled again, so the user can
        // retry the code.
        verifyPayHelper.verifyCodeView.setConfirmEnable(true);
        LoadingDialog.dismiss(loadingDialog);
    }

    @Override
    public void onSuccess(KjtResultModel resultModel) {
        LoadingDialog.dismiss(loadingDialog);
        verifyPayHelper.verifyCodeView.setConfirmEnable(true);
        // The verify dialog closes even if the model is null, in which case no navigation follows.
        verifyPayHelper.verifyDialog.dismiss();
        if (resultModel != null) {
            ResultNavigator.handleResult(context, resultModel, amountModel);
        }
    }
}
