/*
 * NumberPicker that shows a list of arbitrary items by their String.valueOf text, with the picker
 * value equal to the list index. getItemAt maps an index back to its item.
 */
package com.galdarix.cashier.sdk.view.wheel;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.NumberPicker;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚轮选择器：以条目的 toString() 展示，基于系统 NumberPicker 滚动
 */
public class KjtWheelPicker extends NumberPicker {

    /**
     * Never null, because setData replaces a null list with an empty one.
     */
    private List<?> data = new ArrayList<>();

    public KjtWheelPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 只能滚动选择，不弹出输入法
        setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
    }

    public void setData(List<?> list) {
        // Keeps the caller's list reference rather than a copy.
        data = list != null ? list : new ArrayList<>();
        // 先清空展示值，再调整范围，避免范围与展示值个数不一致
        setDisplayedValues(null);
        setMinValue(0);
        // An empty list still yields the range 0 to 0 with no displayed values, so getItemAt(0)
        // returns null.
        setMaxValue(Math.max(0, data.size() - 1));
        if (!data.isEmpty()) {
            String[] values = new String[data.size()];
            for (int i = 0; i < values.length; i++) {
                // String.valueOf turns a null item into the text "null".
                values[i] = String.valueOf(data.get(i));
            }
            setDisplayedValues(values);
        }
    }

    public Object getItemAt(int position) {
        return position >= 0 && position < data.size() ? data.get(position) : null;
    }

    public int getCurrentItemPosition() {
        return getValue();
    }

    public void setSelectedItemPosition(int position) {
        setValue(position);
    }
}
