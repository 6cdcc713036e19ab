/*
 * Builds and shows a year, month and day dialog from plain views: a top bar with cancel, title and
 * confirm texts, and three NumberPicker columns below it. The setters only store the range,
 * initial date, colors, sizes and listener, so they take effect only when called before show,
 * which creates fresh views on every call. updateMonths and updateDays narrow the month and day
 * columns to the chosen year and month, the configured start and end, and the real length of the
 * month. The year listener reruns both, and the month listener reruns only the days. Confirm
 * dismisses the dialog and reports the year as plain digits and the month and day as two-digit
 * text.
 */
package com.dornelia.residence.weight.addressPicker;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.os.Build;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import java.util.Calendar;
import java.util.Locale;

/**
 * 年月日选择框：顶部一栏（取消 / 标题 / 确定）加年、月、日三列 NumberPicker。
 * 可选范围由 setRangeStart / setRangeEnd 给出，确定后以两位数的月、日回调 onDatePicked。
 */
public class DatePicker {

    /**
     * Month and day arrive zero-padded, so month 3 and day 7 are passed as "03" and "07".
     */
    public interface OnYearMonthDayPickListener {
        void onDatePicked(String year, String month, String day);
    }

    private final Activity activity;
    /**
     * Inclusive start of the selectable range, with a 1-based month.
     */
    private int startYear = 1970, startMonth = 1, startDay = 1;
    /**
     * Inclusive end of the selectable range, with a 1-based month.
     */
    private int endYear = 2100, endMonth = 12, endDay = 31;
    /**
     * Initial selection, which defaults to today in the constructor. Values outside the range are
     * clamped when the dialog is shown, not when they are set.
     */
    private int selYear, selMonth, selDay;
    private String titleText = "";
    private int backgroundColor = Color.WHITE, topBackgroundColor = Color.WHITE;
    private int cancelTextColor = Color.BLACK, submitTextColor = Color.BLACK, titleTextColor = Color.BLACK;
    /**
     * Both sizes are in sp; titleTextSize applies to all three top-bar texts and textSize to the
     * wheels.
     */
    private int titleTextSize = 14, textSize = 14;
    /**
     * textColorSelected is applied to the wheel text by wheel(), and only on API 29 and above.
     */
    private int textColorSelected = Color.BLACK, textColorNormal = Color.GRAY;
    private boolean halfScreen;
    private OnYearMonthDayPickListener listener;

    /**
     * Recreated by each show call. updateMonths and updateDays read these fields, so they can run
     * only after show has set them.
     */
    private NumberPicker npYear, npMonth, npDay;

    public DatePicker(Activity activity) {
        this.activity = activity;
        Calendar c = Calendar.getInstance();
        selYear = c.get(Calendar.YEAR);
        // Calendar.MONTH is 0-based, so 1 is added to match the 1-based month column.
        selMonth = c.get(Calendar.MONTH) + 1;
        selDay = c.get(Calendar.DAY_OF_MONTH);
    }

    public void setRangeStart(int year, int month, int day) {
        startYear = year;
        startMonth = month;
        startDay = day;
    }

    public void setRangeEnd(int year, int month, int day) {
        endYear = year;
        endMonth = month;
        endDay = day;
    }

    public void setSelectedItem(int year, int month, int day) {
        selYear = year;
        selMonth = month;
        selDay = day;
    }

    public void setTitleText(String titleText) {
        this.titleText = titleText;
    }

    public void setBackgroundColor(int color) {
        backgroundColor = color;
    }

    public void setTopBackgroundColor(int color) {
        topBackgroundColor = color;
    }

    public void setCancelTextColor(int color) {
        cancelTextColor = color;
    }

    public void setSubmitTextColor(int color) {
        submitTextColor = color;
    }

    public void setTitleTextSize(int sp) {
        titleTextSize = sp;
    }

    public void setTitleTextColor(int color) {
        titleTextColor = color;
    }

    public void setTextSize(int sp) {
        textSize = sp;
    }

    public void setTextColor(int selectedColor, int normalColor) {
        textColorSelected = selectedColor;
        textColorNormal = normalColor;
    }

    public void setHalfScreen(boolean halfScreen) {
        this.halfScreen = halfScreen;
    }

    public void setOnDatePickListener(OnYearMonthDayPickListener listener) {
        this.listener = listener;
    }

    public void show() {
        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(backgroundColor);

        LinearLayout top = new LinearLayout(activity);
        top.setOrientation(LinearLayout.HORIZONTAL);
        top.setBackgroundColor(topBackgroundColor);
        // All three top-bar texts share titleTextSize.
        TextView cancel = topText("取消", cancelTextColor, titleTextSize);
        TextView title = topText(titleText, titleTextColor, titleTextSize);
        TextView submit = topText("确定", submitTextColor, titleTextSize);
        top.addView(cancel, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Width 0 with weight 1 lets the title fill the space between the two buttons.
        top.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        top.addView(submit, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        root.addView(top);

        LinearLayout wheels = new LinearLayout(activity);
        wheels.setOrientation(LinearLayout.HORIZONTAL);
        npYear = wheel();
        npMonth = wheel();
        npDay = wheel();
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
        wheels.addView(npYear, lp);
        wheels.addView(npMonth, lp);
        wheels.addView(npDay, lp);
        root.addView(wheels);

        // The year range and value must be set before updateMonths, which reads npYear's value.
        npYear.setMinValue(startYear);
        npYear.setMaxValue(endYear);
        // For example, a selected year of 2200 with an end year of 2100 is shown as 2100.
        npYear.setValue(clamp(selYear, startYear, endYear));
        // Months are updated before days because updateDays reads the month column's value.
        updateMonths(selMonth);
        updateDays(selDay);
        npYear.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                // The current month and day are passed back in, so a choice that is still valid is
                // kept and an invalid one is clamped. For example, day 29 of month 2 becomes 28 on
                // moving to a non-leap year.
                updateMonths(npMonth.getValue());
                updateDays(npDay.getValue());
            }
        });
        npMonth.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                updateDays(npDay.getValue());
            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set, confirming only closes the dialog.
                dialog.dismiss();
                if (listener != null) {
                    listener.onDatePicked(String.valueOf(npYear.getValue()),
                            String.format(Locale.US, "%02d", npMonth.getValue()),
                            String.format(Locale.US, "%02d", npDay.getValue()));
                }
            }
        });

        dialog.setContentView(root);
        dialog.show();
        Window window = dialog.getWindow();
        // The window is adjusted after show. Only in half-screen mode is it moved to the bottom
        // and made full width.
        if (window != null && halfScreen) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    /**
     * 起止年份内只允许范围内的月份。
     */
    private void updateMonths(int month) {
        int year = npYear.getValue();
        // The start month applies only in the start year and the end month only in the end year.
        // For example, with a start of year 2000 month 5, year 2000 allows months 5 to 12, while
        // any year strictly between the start and end years allows 1 to 12.
        int min = year == startYear ? startMonth : 1;
        int max = year == endYear ? endMonth : 12;
        npMonth.setMinValue(min);
        npMonth.setMaxValue(max);
        npMonth.setValue(clamp(month, min, max));
    }

    private void updateDays(int day) {
        int year = npYear.getValue();
        int month = npMonth.getValue();
        Calendar c = Calendar.getInstance();
        // Setting the day to 1 and the month to month - 1, since Calendar is 0-based, makes
        // getActualMaximum return that month's real length, such as 29 for month 2 of a leap year.
        c.set(year, month - 1, 1);
        // The start day limits the column only in the start year and month together.
        int min = (year == startYear && month == startMonth) ? startDay : 1;
        int max = c.getActualMaximum(Calendar.DAY_OF_MONTH);
        // For example, an end day of 15 in a 31-day end month caps the column at 15.
        if (year == endYear && month == endMonth) max = Math.min(max, endDay);
        npDay.setMinValue(min);
        npDay.setMaxValue(max);
        npDay.setValue(clamp(day, min, max));
    }

    private NumberPicker wheel() {
        NumberPicker picker = new NumberPicker(activity);
        picker.setWrapSelectorWheel(false);
        // NumberPicker's setTextSize and setTextColor exist only from API 29 (Q), so older devices
        // keep the default look.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            picker.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, textSize,
                    activity.getResources().getDisplayMetrics()));
            picker.setTextColor(textColorSelected);
        }
        return picker;
    }

    private TextView topText(String text, int color, int sp) {
        TextView tv = new TextView(activity);
        tv.setText(text);
        tv.setTextColor(color);
        tv.setTextSize(sp);
        tv.setGravity(Gravity.CENTER);
        // 12 dp of padding is converted to pixels through the screen density; at a density of 2
        // that is 24 px on each side.
        int pad = (int) (12 * activity.getResources().getDisplayMetrics().density);
        tv.setPadding(pad, pad, pad, pad);
        return tv;
    }

    /**
     * Bounds v to the range from min to max; if min exceeds max, the result is min.
     */
    private static int clamp(int v, int min, int max) {
        return Math.max(min, Math.min(max, v));
    }
}
