/*
 * Opens the CVV2 location example dialog (type 1) with the bind view's context when the CVV2 hint
 * icon is tapped.
 */
package com.galdarix.cashier.sdk.module.bankcard.view;

import android.view.View;

// 显示CVV2位置示例
class CvvHintClickListener implements View.OnClickListener {
    final KjtCardBindView view;

    CvvHintClickListener(KjtCardBindView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        Cvv2View.showHintDialog(view.getContext(), 1);
    }
}
