/*
 * Text view styled as a button from the shared CashierConfig when it is constructed, so both
 * constructors get the configured background and text color.
 */
package com.galdarix.cashier.sdk.view;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.widget.TextView;

import com.galdarix.cashier.sdk.application.CashierConfig;

/**
 * 自定义按钮
 */

public class KjtCustomButton extends TextView {

    public KjtCustomButton(Context context) {
        this(context, null);
    }

    public KjtCustomButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyTheme();
    }

    private void applyTheme() {
        setBackgroundResource(CashierConfig.getInstance().getButtonBackgroundResource());
        // The config supplies a color resource ID, which is resolved to an actual color here.
        setTextColor(ContextCompat.getColor(getContext(), CashierConfig.getInstance().getButtonTextColor()));
    }

}
