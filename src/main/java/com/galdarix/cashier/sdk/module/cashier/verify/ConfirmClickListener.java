/*
 * Submits the SMS code typed into the verify dialog. It reaches the helper, context and amount
 * through the SendCodeCallback that created it, and uses the pay token from that send-code
 * response.
 */
package com.galdarix.cashier.sdk.module.cashier.verify;

import android.text.TextUtils;
import android.view.View;

import com.galdarix.cashier.sdk.utils.ToastUtils;
import com.galdarix.cashier.sdk.utils.UiUtils;

class ConfirmClickListener implements View.OnClickListener {

    final SendCodeCallback sendCodeCallback;
    final String payToken;

    ConfirmClickListener(SendCodeCallback sendCodeCallback, String payToken) {
        this.sendCodeCallback = sendCodeCallback;
        this.payToken = payToken;
    }

    @Override
    public void onClick(View v) {
        // Rapid repeat taps are dropped, so the same code is not submitted twice.
        if(UiUtils.isFastClick()){
            return;
        }
        String authCode = sendCodeCallback.verifyPayHelper.verifyCodeView.getInputContent();
        if (TextUtils.isEmpty(authCode)) {
            ToastUtils.showShort("请输入验证码");
        } else if (authCode.length() < 4) {
            ToastUtils.showShort("验证码错误");
        } else {
            sendCodeCallback.verifyPayHelper.confirmVerifyCode(sendCodeCallback.context, payToken,
                    authCode, sendCodeCallback.amountModel);
        }
    }
}
