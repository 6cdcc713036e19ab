/*
 * Handles the result page's main button, which either closes the cashier or queries the payment
 * result again.
 */
package com.galdarix.cashier.sdk.module.result;

import android.text.TextUtils;
import android.view.View;

import com.galdarix.cashier.sdk.application.CashierConfig;
import com.galdarix.cashier.sdk.application.ActivityStack;

class ConfirmClickListener implements View.OnClickListener {
    final KjtResultsActivity activity;

    ConfirmClickListener(KjtResultsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The button text chooses the action: showSuccess and showFailure set it to 确认, so the
        // callback fires and every activity closes. showProcessing sets a different text, so a tap
        // triggers a new query.
        if (TextUtils.equals(activity.confirmButton.getText().toString(), "确认")) {
            CashierConfig.notifyCallback();
            ActivityStack.finishAll();
        } else {
            activity.queryResult();
        }
    }
}
