package com.galdarix.cashier.sdk.module.cashier.verify;

import android.view.View;

class ResendClickListener implements View.OnClickListener {

    final SendCodeCallback sendCodeCallback;

    ResendClickListener(SendCodeCallback sendCodeCallback) {
        this.sendCodeCallback = sendCodeCallback;
    }

    @Override
    public void onClick(View v) {
        // Closes this dialog, then issues a fresh apply-pay request through a new helper with the
        // same arguments, which shows its own dialog bound to the new pay token.
        sendCodeCallback.verifyPayHelper.verifyDialog.dismiss();
        VerifyPayHelper.start(sendCodeCallback.context, sendCodeCallback.tokenId,
                sendCodeCallback.cardType, sendCodeCallback.isSecond,
                sendCodeCallback.amountModel);
    }
}
