/*
 * Holder class for two empty nested marker interfaces, Year and Month.
 */
package com.galdarix.cashier.sdk.view.dialog.view;

/**
 * 年月滚轮的条目类型：年、月（YearMonthPickerLayout 以其作为列表元素类型）
 */
public class KjtMonthPickerWheelLayout {

    public interface Year {
    }

    public interface Month {
    }
}
