/*
 * Handles the confirm button of the dialog shown when the agreement box is unticked: it closes the
 * dialog, ticks the box and throws away any verification code already sent.
 */
package com.galdarix.cashier.sdk.module.bankcard.view;

import android.content.DialogInterface;

//不勾选时候弹出的提示框，点击确定后勾选恢复，验证码失效
 class AgreeDialogListener implements DialogInterface.OnClickListener {
    final KjtCardBindView view;

    AgreeDialogListener(KjtCardBindView view) {
        this.view = view;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        view.agreeSelect.setSelected(true);
        view.verifySendView.stop();
        view.verifyCodeInput.setText("");
        view.setIsCodeSend(false);
    }
}
