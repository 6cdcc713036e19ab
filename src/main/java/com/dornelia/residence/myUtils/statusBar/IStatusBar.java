/*
 * Single-method contract for code that recolours a window's status bar.
 */
package com.dornelia.residence.myUtils.statusBar;

import android.view.Window;

public interface IStatusBar {
    /**
     * 改变当前状态栏颜色
     * @param color
     */
    void setStatusBarColor(final Window window, final int color);
}
