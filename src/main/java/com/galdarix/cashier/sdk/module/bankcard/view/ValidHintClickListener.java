/*
 * Opens the expiry-date location example dialog (type 2) with the bind view's context when the
 * expiry hint icon is tapped.
 */
package com.galdarix.cashier.sdk.module.bankcard.view;

import android.view.View;

// 显示有效期位置示例
class ValidHintClickListener implements View.OnClickListener {
    final KjtCardBindView view;

    ValidHintClickListener(KjtCardBindView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        Cvv2View.showHintDialog(view.getContext(), 2);
    }
}
