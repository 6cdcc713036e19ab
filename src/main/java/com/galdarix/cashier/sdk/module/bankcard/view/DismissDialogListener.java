/*
 * Closes the dialog and changes nothing else, so the agreement tick and any sent code stay as they
 * were.
 */
package com.galdarix.cashier.sdk.module.bankcard.view;

import android.content.DialogInterface;

// 关闭弹层
 class DismissDialogListener implements DialogInterface.OnClickListener {
    final KjtCardBindView view;

    DismissDialogListener(KjtCardBindView view) {
        this.view = view;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
