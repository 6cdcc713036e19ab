/*
 * Handles the final confirm button: it passes the trimmed SMS code to the bind view's listener
 * when one is set.
 */
package com.galdarix.cashier.sdk.module.bankcard.view;

import android.view.View;

import com.galdarix.cashier.sdk.utils.UiUtils;

class SmsConfirmClickListener implements View.OnClickListener {
    final KjtCardBindView view;

    SmsConfirmClickListener(KjtCardBindView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        // Rapid repeated taps are dropped so the code is not submitted twice.
        if (UiUtils.isFastClick()) return;
        String msgCode = view.verifyCodeInput.getText().toString().trim();
        if (view.listener != null) {
            view.listener.onSmsCodeConfirm(msgCode);
        }
    }
}
