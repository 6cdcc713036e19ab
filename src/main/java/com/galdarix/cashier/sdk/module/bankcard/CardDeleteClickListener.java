/*
 * Deletes one saved card after the user confirms. It closes the confirm dialog, shows the
 * activity's loading dialog, then asks CashierApi to remove the card's token. CardDeleteCallback
 * closes the loading dialog again on either outcome.
 */
package com.galdarix.cashier.sdk.module.bankcard;

import android.view.View;

import com.galdarix.cashier.sdk.network.CashierApi;
import com.galdarix.cashier.sdk.network.LoadingDialog;
import com.galdarix.cashier.sdk.module.bankcard.model.KjtCardModel;

class CardDeleteClickListener implements View.OnClickListener {

    final KjtCardSelectActivity activity;
    final KjtCardModel cardModel;

    CardDeleteClickListener(KjtCardSelectActivity activity, KjtCardModel cardModel) {
        this.activity = activity;
        this.cardModel = cardModel;
    }

    @Override
    public void onClick(View v) {
        activity.confirmDialog.dismiss();
        LoadingDialog.show(activity.loadingDialog);
        CashierApi.removeCardToken(cardModel.getTokenId(), new CardDeleteCallback(this));
    }
}
