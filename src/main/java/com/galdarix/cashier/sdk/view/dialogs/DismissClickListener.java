/*
 * Click handler that closes a month picker's bottom dialog, reaching MonthPickerDialog's
 * package-private dialog field directly.
 */
package com.galdarix.cashier.sdk.view.dialogs;

import android.view.View;

class DismissClickListener implements View.OnClickListener {

    final MonthPickerDialog monthPickerDialog;

    DismissClickListener(MonthPickerDialog monthPickerDialog) {
        this.monthPickerDialog = monthPickerDialog;
    }

    @Override
    public void onClick(View v) {
        monthPickerDialog.dialog.dismiss();
    }
}
