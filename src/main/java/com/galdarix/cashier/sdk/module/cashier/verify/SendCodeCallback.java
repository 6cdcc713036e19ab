/*
 * Handles the apply-pay response for one VerifyPayHelper. When the status is "M", compared
 * case-insensitively, it fills the helper's view with a title and a masked mobile number, starts
 * the view, wires resend and confirm listeners and shows the dialog. Any other status goes
 * straight to ResultNavigator with the amount. The original request arguments are kept so
 * ResendClickListener can repeat the same request.
 */
package com.galdarix.cashier.sdk.module.cashier.verify;

import android.content.Context;

import com.galdarix.cashier.sdk.common.KjtMoneyModel;
import com.galdarix.cashier.sdk.http.callback.ResponseCallback;
import com.galdarix.cashier.sdk.module.result.query.ResultNavigator;
import com.galdarix.cashier.sdk.module.result.model.KjtResultModel;
import com.galdarix.cashier.sdk.network.LoadingDialog;
import com.galdarix.cashier.sdk.utils.CardUtils;
import com.galdarix.cashier.sdk.utils.ToastUtils;

class SendCodeCallback extends ResponseCallback<KjtResultModel> {

    final VerifyPayHelper verifyPayHelper;
    final LoadingDialog loadingDialog;
    /**
     * Picks the dialog title and is passed unchanged on resend.
     */
    final boolean isSecond;
    final Context context;
    final String tokenId;
    final String cardType;
    final KjtMoneyModel amountModel;

    SendCodeCallback(VerifyPayHelper verifyPayHelper, LoadingDialog loadingDialog,
                     boolean isSecond, Context context, String tokenId, String cardType,
                     KjtMoneyModel amountModel) {
        this.verifyPayHelper = verifyPayHelper;
        this.loadingDialog = loadingDialog;
        this.isSecond = isSecond;
        this.context = context;
        this.tokenId = tokenId;
        this.cardType = cardType;
        this.amountModel = amountModel;
    }

    @Override
    public void onFailure(String code, String msg) {
        ToastUtils.showShort(msg);
        LoadingDialog.dismiss(loadingDialog);
    }

    @Override
    public void onSuccess(KjtResultModel resultModel) {
        // The loading dialog created in requestVerifyCode is closed first on every path; a null
        // model ends here with no dialog and no navigation.
        LoadingDialog.dismiss(loadingDialog);
        if (resultModel != null) {
            String status = resultModel.getStatus();
            if ("M".equalsIgnoreCase(status)) {
                String title = isSecond ? "短信验证" : "二次验证";
                String maskedMobile = CardUtils.maskMobile(resultModel.getExtension().getMobileNo());
                verifyPayHelper.verifyCodeView.setTitleAndContent(title, "请输入手机" + maskedMobile + "收到的验证码");
                verifyPayHelper.verifyCodeView.start();
                verifyPayHelper.verifyCodeView.setOnResendClickListener(
                        new ResendClickListener(this));
                // The pay token from this response is bound into a new ConfirmClickListener, so
                // the code is confirmed against this very request.
                String payToken = resultModel.getPayToken();
                verifyPayHelper.verifyCodeView.setOnConfirmClickListener(
                        new ConfirmClickListener(this, payToken));
                verifyPayHelper.verifyDialog.show();
            } else {
                ResultNavigator.handleResult(context, resultModel, amountModel);
            }
        }
    }
}
