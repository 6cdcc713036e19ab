/*
 * Handles the confirm button. It does nothing until trade info has loaded, then pays with the
 * selected card or, when none is selected, checks the typed new card number first.
 */
package com.galdarix.cashier.sdk.module.cashier;

import android.view.View;

/**
 * 点击支付
 */
class PayClickListener implements View.OnClickListener {

    final KjtCashierActivity cashierActivity;

    PayClickListener(KjtCashierActivity cashierActivity) {
        this.cashierActivity = cashierActivity;
    }

    @Override
    public void onClick(View v) {
        if (cashierActivity.tradeInfo == null) {
            return;
        }
        if (cashierActivity.selectedCard != null) {
            cashierActivity.payWithCard(cashierActivity.selectedCard);
        } else {
            cashierActivity.checkCard();
        }
    }
}
