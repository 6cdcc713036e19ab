/*
 * Confirm button handler that reports the card the adapter currently marks as selected, as set by
 * CardItemClickListener.
 */
package com.galdarix.cashier.sdk.module.bankcard;

import android.view.View;

class SelectConfirmClickListener implements View.OnClickListener {

    final KjtCardSelectActivity activity;

    SelectConfirmClickListener(KjtCardSelectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onCardSelected(activity.adapter.getSelectedModel());
    }
}
