/*
 * Shows a year-and-month wheel picker inside a bottom dialog that, unlike the BottomDialog
 * default, can be cancelled by back press or by an outside touch. The cancel button dismisses it.
 * The sure button runs the caller's listener, which can read the selection through getCurrentYear
 * and getCurrentMonth.
 */
package com.galdarix.cashier.sdk.view.dialogs;

import android.content.Context;
import android.view.View;

import com.galdarix.cashier.sdk.view.dialogs.picker.YearMonthPickerLayout;

import java.util.Calendar;

public class MonthPickerDialog {

    BottomDialog dialog;

    private YearMonthPickerLayout yearMonthPicker;

    public MonthPickerDialog(Context context) {
        yearMonthPicker = new YearMonthPickerLayout(context);
        dialog = new BottomDialog(context, yearMonthPicker);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        yearMonthPicker.setOnCancelClickListener(new DismissClickListener(this));
    }

    /**
     * Years run from the current year up to but not including the current year plus futureLength,
     * so 3 gives three years and 0 gives none.
     */
    public void setYearRange(int futureLength){
        int currentYear = Calendar.getInstance().get(Calendar.YEAR);
        yearMonthPicker.populateData(currentYear, currentYear + futureLength);
    }

    public void show(){
        dialog.show();
    }

    public void dismiss(){
        dialog.dismiss();
    }

    public int getCurrentYear(){
        return yearMonthPicker.getCurrentYear();
    }

    public int getCurrentMonth(){
        return yearMonthPicker.getCurrentMonth();
    }

    public void setOnSureClickListener(View.OnClickListener listener){
        yearMonthPicker.setOnSureClickListener(listener);
    }
}
