/*
 * A LinearLayoutManager subclass with no behaviour of its own; its one constructor passes context,
 * orientation and the reverse flag straight to the parent.
 */
package com.garrolor.weight;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

/**
 * 列表用的 LinearLayoutManager
 */
public class WrapContentLinearLayoutManager extends LinearLayoutManager {

    public WrapContentLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }
}
