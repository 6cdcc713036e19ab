/*
 * Handles the month picker's confirm button: it stores the chosen expiry on the bind view, shows
 * it and refreshes the button states.
 */
package com.galdarix.cashier.sdk.module.bankcard.view;

import android.view.View;

import java.util.Locale;

 class DatePickedListener implements View.OnClickListener {
    final KjtCardBindView view;

    DatePickedListener(KjtCardBindView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        view.cardDatePicker.dismiss();
        int month = view.cardDatePicker.getCurrentMonth();
        int year = view.cardDatePicker.getCurrentYear();
        view.expireMonth = String.valueOf(month);
        view.expireYear = String.valueOf(year);
        // Shows the year, then the month padded to two digits, so year 2027 and month 3 display as
        // 2027-03.
        view.validDateView.setText(String.format(Locale.CHINA, "%d-%02d", year, month));
        view.updateButtonStates();
    }
}
