/*
 * Enables the cashier's confirm button when a card is already selected or the trimmed input is 12
 * to 19 characters long.
 */
package com.galdarix.cashier.sdk.module.cashier;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * 新卡卡号输入：输入 12~19 位卡号后“下一步”可点；已选卡时按钮始终可点
 */
class CardInputWatcher implements TextWatcher {

    final KjtCashierActivity cashierActivity;

    CardInputWatcher(KjtCashierActivity cashierActivity) {
        this.cashierActivity = cashierActivity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        int length = s.toString().trim().length();
        // Only the length is counted, not whether the characters are digits: 11 characters
        // disables the button, 16 enables it, and 20 disables it again.
        boolean isCardNo = length >= 12 && length <= 19;
        // A non-null selectedCard keeps the button enabled whatever the text is.
        cashierActivity.confirmButton.setEnabled(cashierActivity.selectedCard != null || isCardNo);
    }
}
