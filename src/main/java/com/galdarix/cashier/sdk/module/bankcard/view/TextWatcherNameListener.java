/*
 * Watches the name field. After every edit it sets nameFilled to whether the trimmed text is
 * non-empty, then asks the view to refresh its buttons.
 */
package com.galdarix.cashier.sdk.module.bankcard.view;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

// 输入变化：记录姓名已填写，并刷新按钮状态
class TextWatcherNameListener implements TextWatcher {
    final KjtCardBindView view;

    TextWatcherNameListener(KjtCardBindView view) {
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
        // Because the text is trimmed first, input made only of spaces counts as not filled.
        view.nameFilled = !TextUtils.isEmpty(text);
        view.updateButtonStates();
    }
}
