/*
 * Drives SMS verification for paying with a saved card. start builds a helper that owns one verify
 * view inside a dialog, then calls applyPay. SendCodeCallback shows the dialog when a code is
 * needed, ConfirmClickListener calls confirmVerifyCode, and VerifyCallback reports the outcome.
 * Each start creates a fresh helper and dialog, which is why resend dismisses the old one first.
 */
package com.galdarix.cashier.sdk.module.cashier.verify;

import android.content.Context;

import com.galdarix.cashier.sdk.common.KjtMoneyModel;
import com.galdarix.cashier.sdk.module.result.widget.MessageVerifyView;
import com.galdarix.cashier.sdk.network.CashierApi;
import com.galdarix.cashier.sdk.network.LoadingDialog;
import com.galdarix.cashier.sdk.view.dialogs.CenterDialog;

/**
 * 判断、确认付款
 */

public class VerifyPayHelper {

    MessageVerifyView verifyCodeView;
    CenterDialog verifyDialog;

    public static void start(Context context, String tokenId, String cardType, boolean isSecond, KjtMoneyModel amountModel) {
        new VerifyPayHelper(context).requestVerifyCode(context, tokenId, cardType, isSecond, amountModel);
    }

    private VerifyPayHelper(Context context) {
        verifyCodeView = new MessageVerifyView(context);
        verifyDialog = new CenterDialog(context, verifyCodeView);
        // Back and outside touches cannot close the dialog; only the close control and the
        // callbacks dismiss it.
        verifyDialog.setCancelable(false);
        verifyDialog.setCanceledOnTouchOutside(false);
        verifyCodeView.setOnCloseClickListener(new DismissClickListener(this));
    }

    /**
     * 发送验证码
     */
    private void requestVerifyCode(Context context, String tokenId, String cardType, boolean isSecond, KjtMoneyModel amountModel) {
        // A new loading dialog is made for each request and closed by SendCodeCallback.
        LoadingDialog loadingDialog = LoadingDialog.createAndShow(context);
        CashierApi.applyPay(tokenId, cardType, isSecond,
                new SendCodeCallback(this, loadingDialog, isSecond, context, tokenId, cardType, amountModel));
    }

    /**
     * 确认验证码
     */

    final void confirmVerifyCode(Context context, String payToken, String authCode, KjtMoneyModel amountModel) {
        // Confirm stays disabled until VerifyCallback re-enables it, blocking a second submit
        // while the request is pending.
        verifyCodeView.setConfirmEnable(false);
        LoadingDialog loadingDialog = LoadingDialog.createAndShow(context);
        CashierApi.confirmPay(payToken, authCode, new VerifyCallback(this, loadingDialog, context, amountModel));
    }

}
