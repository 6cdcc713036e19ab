/*
 * Handles the confirm button of the dialog shown when the agreement box is ticked: it closes the
 * dialog, unticks the box and throws away any verification code already sent.
 */
package com.galdarix.cashier.sdk.module.bankcard.view;

import android.content.DialogInterface;

//勾选状态时候再次点击的弹出框，点击取消后不勾选，验证码失效
 class CancelDialogListener implements DialogInterface.OnClickListener {
    final KjtCardBindView view;

    CancelDialogListener(KjtCardBindView view) {
        this.view = view;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        view.agreeSelect.setSelected(false);
        view.verifySendView.stop();
        view.verifyCodeInput.setText("");
        view.setIsCodeSend(false);
    }
}
