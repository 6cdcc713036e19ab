/*
 * Click handler that only dismisses the select activity's confirm dialog, leaving the card list
 * untouched.
 */
package com.galdarix.cashier.sdk.module.bankcard;

import android.view.View;

class CancelClickListener implements View.OnClickListener {

    final KjtCardSelectActivity activity;

    CancelClickListener(KjtCardSelectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.confirmDialog.dismiss();
    }
}
