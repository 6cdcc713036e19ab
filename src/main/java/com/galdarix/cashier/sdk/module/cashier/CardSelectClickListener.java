/*
 * Opens the card-selection screen from the payment row, passing the activity's ordered card list
 * and current selection. Request code 200 is the value onActivityResult matches to read the chosen
 * card back.
 */
package com.galdarix.cashier.sdk.module.cashier;

import android.view.View;

import com.galdarix.cashier.sdk.module.bankcard.KjtCardSelectActivity;

class CardSelectClickListener implements View.OnClickListener {

    final KjtCashierActivity cashierActivity;

    CardSelectClickListener(KjtCashierActivity cashierActivity) {
        this.cashierActivity = cashierActivity;
    }

    @Override
    public void onClick(View v) {
        KjtCardSelectActivity.start(cashierActivity, cashierActivity.cardList,
                cashierActivity.selectedCard, 200);
    }
}
