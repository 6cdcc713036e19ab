/*
 * Receives the result of the token removal started by CardDeleteClickListener, and reaches the
 * activity and the card through that listener.
 */
package com.galdarix.cashier.sdk.module.bankcard;

import com.galdarix.cashier.sdk.http.callback.ResponseCallback;
import com.galdarix.cashier.sdk.network.LoadingDialog;
import com.galdarix.cashier.sdk.utils.ToastUtils;

class CardDeleteCallback extends ResponseCallback<String> {

    final CardDeleteClickListener listener;

    CardDeleteCallback(CardDeleteClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onFailure(String errorCode, String errorMsg) {
        // On failure isDeleted is left as it was and the card stays in place.
        ToastUtils.showShort(errorMsg);
        LoadingDialog.dismiss(listener.activity.loadingDialog);
    }

    @Override
    public void onSuccess(String response) {
        LoadingDialog.dismiss(listener.activity.loadingDialog);
        // isDeleted is set before onDeleteCard runs, so that method already sees it as true.
        listener.activity.isDeleted = true;
        listener.activity.onDeleteCard(listener.cardModel);
    }
}
