/*
 * Defines a checkable bottom tab that exposes its id and reports check changes to a listener,
 * which receives the tab and its new state.
 */
package com.garrolor.weight.TabWeight;

import android.widget.Checkable;

public interface BottomTabImpl extends Checkable {
    public interface OnCheckedChangeListener {
        void onCheckedChanged(BottomTabImpl tab, boolean isChecked);
    }
    int getId();
    void setOnCheckedChangeWidgetListener(OnCheckedChangeListener listener);
}
