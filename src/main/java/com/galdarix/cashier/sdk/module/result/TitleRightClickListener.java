/*
 * Handles the title's right-text tap by notifying the cashier callback and then finishing every
 * activity in ActivityStack, whatever the payment state.
 */
package com.galdarix.cashier.sdk.module.result;

import android.view.View;

import com.galdarix.cashier.sdk.application.CashierConfig;
import com.galdarix.cashier.sdk.application.ActivityStack;

class TitleRightClickListener implements View.OnClickListener {
    final KjtResultsActivity activity;

    TitleRightClickListener(KjtResultsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        CashierConfig.notifyCallback();
        ActivityStack.finishAll();
    }
}
