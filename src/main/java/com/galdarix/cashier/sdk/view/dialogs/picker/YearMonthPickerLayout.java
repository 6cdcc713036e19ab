/*
 * Layout holding a year wheel and a month wheel, inflated from a resource and bound by view id.
 * populateData fills both wheels and selects the current year and month. The getters map each
 * wheel's current position back to a numeric value, and click listeners for the cancel and sure
 * buttons are attached by id.
 */
package com.galdarix.cashier.sdk.view.dialogs.picker;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.galdarix.cashier.sdk.R;
import com.galdarix.cashier.sdk.view.dialog.view.KjtMonthPickerWheelLayout;
import com.galdarix.cashier.sdk.view.wheel.KjtWheelPicker;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class YearMonthPickerLayout extends RelativeLayout {

    private KjtWheelPicker yearPicker;
    private KjtWheelPicker monthPicker;

    public YearMonthPickerLayout(Context context) {
        this(context, null);
    }

    public YearMonthPickerLayout(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    /**
     * Inflation attaches the layout to this view, so it must run before bindViews, whose
     * findViewById lookups search these new children.
     */
    public YearMonthPickerLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.kjt_month_picker_wheel_layout, this, true);
        bindViews();
    }

    private void bindViews() {
        yearPicker = (KjtWheelPicker) findViewById(R.id.kjt_month_picker_wheel_layout_year);
        monthPicker = (KjtWheelPicker) findViewById(R.id.kjt_month_picker_wheel_layout_month);
    }

    /**
     * Returns -1 when the wheel yields a null item at its current position.
     */
    public int getCurrentYear(){
        YearItem item = (YearItem)yearPicker.getItemAt(yearPicker.getCurrentItemPosition());
        return item != null ? item.value : -1;
    }

    public int getCurrentMonth(){
        MonthItem item = (MonthItem)monthPicker.getItemAt(monthPicker.getCurrentItemPosition());
        return item != null ? item.value : -1;
    }

    public void setOnCancelClickListener(View.OnClickListener listener){
        findViewById(R.id.kjt_month_picker_wheel_layout_cancel).setOnClickListener(listener);
    }

    public void setOnSureClickListener(View.OnClickListener listener){
        findViewById(R.id.kjt_month_picker_wheel_layout_sure).setOnClickListener(listener);
    }

    // Fills the year wheel with [startYear, endYear) and the month wheel with 1..12, preselecting today.
    public void populateData(int startYear, int endYear) {
        // Calendar.MONTH counts from zero, so one is added to match the 1..12 values in the month
        // wheel.
        int currentYear = Calendar.getInstance().get(Calendar.YEAR);
        int currentMonth = Calendar.getInstance().get(Calendar.MONTH) + 1;

        // If the current year falls outside the range, the index stays 0 and the first year is
        // selected. For a range starting two years before the current year, the index is 2.
        int yearSelectedIndex = 0;
        List<KjtMonthPickerWheelLayout.Year> yearList = new ArrayList<>();
        for (int i = startYear; i < endYear; i++) {
            if(i == currentYear){
                yearSelectedIndex = i - startYear;
            }
            ((List) yearList).add(new YearItem(i));
        }
        yearPicker.setData(yearList);
        yearPicker.setSelectedItemPosition(yearSelectedIndex);

        int monthSelectedIndex = 0;
        List<KjtMonthPickerWheelLayout.Month> monthList = new ArrayList<>();
        for (int i = 1; i <= 12; i++) {
            if(i == currentMonth){
                // Month i sits at position i - 1, so month 7 is selected at index 6.
                monthSelectedIndex = i - 1;
            }
            ((List) monthList).add(new MonthItem(i));
        }
        monthPicker.setData(monthList);
        monthPicker.setSelectedItemPosition(monthSelectedIndex);
    }

    private static class YearItem {
        private final int value;

        private YearItem(int value){
            this.value = value;
        }

        /**
         * Locale.CHINA fixes how the number is formatted regardless of device locale. The text is
         * the number followed by a year character.
         */
        @Override
        public String toString() {
            return String.format(Locale.CHINA, "%d年", value);
        }
    }

    private static class MonthItem {
        private final int value;

        private MonthItem(int value){
            this.value = value;
        }

        /**
         * Same format as the year label, with a month character as the suffix.
         */
        @Override
        public String toString() {
            return String.format(Locale.CHINA, "%d月", value);
        }
    }
}
