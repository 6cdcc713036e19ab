/*
 * Closes the given CenterDialog on any click; Cvv2View uses it for its close and confirm buttons.
 */
package com.galdarix.cashier.sdk.module.bankcard.view;

import android.view.View;

import com.galdarix.cashier.sdk.view.dialogs.CenterDialog;

//关闭弹框
final class DialogDismissListener implements View.OnClickListener {
    final CenterDialog dialog;

    DialogDismissListener(CenterDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
