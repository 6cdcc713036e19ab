/*
 * Opens the bind view's month picker when the expiry field is tapped; DatePickedListener handles
 * the picked month.
 */
package com.galdarix.cashier.sdk.module.bankcard.view;

import android.view.View;

 class ShowDatePickerListener implements View.OnClickListener {
    final KjtCardBindView view;

    ShowDatePickerListener(KjtCardBindView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        view.cardDatePicker.show();
    }
}
