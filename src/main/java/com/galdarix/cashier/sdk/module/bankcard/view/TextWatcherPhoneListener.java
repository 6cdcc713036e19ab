/*
 * Watches the phone field. After every edit it checks the trimmed text with
 * CardUtils.isPhoneNumber, stores the result in phoneFilled, and asks the view to refresh its
 * buttons.
 */
package com.galdarix.cashier.sdk.module.bankcard.view;

import android.text.Editable;
import android.text.TextWatcher;

import com.galdarix.cashier.sdk.utils.CardUtils;

// 输入变化：记录手机号正确，并刷新按钮状态
class TextWatcherPhoneListener implements TextWatcher {
    final KjtCardBindView view;

    TextWatcherPhoneListener(KjtCardBindView view) {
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
        // The flag is recomputed from the whole field each time, not from the single change.
        view.phoneFilled = CardUtils.isPhoneNumber(text);
        view.updateButtonStates();
    }
}
