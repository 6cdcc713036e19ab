/*
 * Tapping the agreement tick does not toggle it directly; it opens the confirmation dialog from
 * showAgreementDialog instead.
 */
package com.galdarix.cashier.sdk.module.bankcard.view;

import android.view.View;

 class SelectClickListener implements View.OnClickListener {
    final KjtCardBindView view;

    SelectClickListener(KjtCardBindView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        view.showAgreementDialog();
    }
}
