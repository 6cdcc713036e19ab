/*
 * Watches the CVV2 field. After every edit it checks the trimmed text with CardUtils, stores the
 * result in the view's cvv2Filled flag, and asks the view to refresh its buttons.
 */
package com.galdarix.cashier.sdk.module.bankcard.view;

import android.text.Editable;
import android.text.TextWatcher;

import com.galdarix.cashier.sdk.utils.CardUtils;

// 输入变化：记录CVV2 有效，并刷新按钮状态
class TextWatcherCvv2Listener implements TextWatcher {
    final KjtCardBindView view;

    TextWatcherCvv2Listener(KjtCardBindView view) {
        this.view = view;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        String text = s.toString().trim();
        // Leading and trailing spaces are removed before the check, so they never make the flag
        // fail.
        view.cvv2Filled = CardUtils.isValidCvv(text);
        view.updateButtonStates();
    }
}
