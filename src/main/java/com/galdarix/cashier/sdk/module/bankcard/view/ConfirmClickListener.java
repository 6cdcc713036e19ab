/*
 * Collects the trimmed name, ID number, phone and CVV2, the picked expiry and the agreement state,
 * and hands them to the bind view's listener; KjtCardBindView attaches this handler to its
 * verification-code send view.
 */
package com.galdarix.cashier.sdk.module.bankcard.view;

import android.view.View;

import com.galdarix.cashier.sdk.utils.UiUtils;

 class ConfirmClickListener implements View.OnClickListener {
    final KjtCardBindView view;

    ConfirmClickListener(KjtCardBindView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        // Rapid repeated taps are dropped so the listener is not called twice.
        if (UiUtils.isFastClick()) return;
        String name = view.userNameInput.getText().toString().trim();
        String identity = view.userIdentifyInput.getText().toString().trim();
        String phone = view.phoneInput.getText().toString().trim();
        String cvv2 = view.cvv2Input.getText().toString().trim();
        boolean isSelect = view.agreeSelect.isSelected();
        if (view.listener != null) {
            view.listener.onCardConfirm(name, identity, phone, cvv2,
                    view.expireMonth, view.expireYear, isSelect);
        }
    }
}
