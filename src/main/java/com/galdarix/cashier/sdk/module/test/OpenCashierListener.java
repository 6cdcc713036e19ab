/*
 * Opens the cashier screen from the test screen with no input.
 */
package com.galdarix.cashier.sdk.module.test;

import android.view.View;

import com.galdarix.cashier.sdk.module.cashier.KjtCashierActivity;

class OpenCashierListener implements View.OnClickListener {
    final KjtTestActivity testActivity;

    OpenCashierListener(KjtTestActivity activity) {
        this.testActivity = activity;
    }

    @Override
    public void onClick(View view) {
        KjtCashierActivity.start(this.testActivity);
    }
}
