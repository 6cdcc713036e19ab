/*
 * Opens the result screen from the test screen with a fixed token and without an amount or a
 * result model.
 */
package com.galdarix.cashier.sdk.module.test;

import android.view.View;

import com.galdarix.cashier.sdk.module.result.KjtResultsActivity;

class OpenResultsListener implements View.OnClickListener {
    final KjtTestActivity testActivity;

    OpenResultsListener(KjtTestActivity activity) {
        this.testActivity = activity;
    }

    @Override
    public void onClick(View view) {
        // With a null model the result screen gets only the token to work with.
        KjtResultsActivity.start(this.testActivity, "1232132132321321", null, null);
    }
}
