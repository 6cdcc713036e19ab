/*
 * Closes the verification dialog of the given helper when its close control is tapped; it only
 * dismisses that dialog.
 */
package com.galdarix.cashier.sdk.module.cashier.verify;

import android.view.View;

class DismissClickListener implements View.OnClickListener {

    final VerifyPayHelper verifyPayHelper;

    DismissClickListener(VerifyPayHelper verifyPayHelper) {
        this.verifyPayHelper = verifyPayHelper;
    }

    @Override
    public void onClick(View v) {
        verifyPayHelper.verifyDialog.dismiss();
    }
}
