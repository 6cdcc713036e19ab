package com.galdarix.cashier.sdk.module.bankcard;

import android.view.View;

import com.galdarix.cashier.sdk.module.bankcard.model.KjtCardModel;

/**
 * Confirms with the adapter's selected card, which may be null if none was chosen.
 */
class SelectConfirmClickListener implements View.OnClickListener {

    final KjtCardSelectActivity activity;

    SelectConfirmClickListener(KjtCardSelectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        KjtCardModel selectModel = activity.adapter.getSelectedModel();
        activity.onCardSelected(selectModel);
    }
}
