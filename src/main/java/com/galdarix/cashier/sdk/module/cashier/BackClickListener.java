/*
 * Handles the title bar's left-text tap by notifying the SDK callback through CashierConfig and
 * only then finishing the cashier activity it was given.
 */
package com.galdarix.cashier.sdk.module.cashier;

import android.view.View;

import com.galdarix.cashier.sdk.application.CashierConfig;

class BackClickListener implements View.OnClickListener {

    final KjtCashierActivity cashierActivity;

    BackClickListener(KjtCashierActivity cashierActivity) {
        this.cashierActivity = cashierActivity;
    }

    @Override
    public void onClick(View v) {
        CashierConfig.notifyCallback();
        cashierActivity.finish();
    }
}
