/*
 * Returns the display metrics from the context's resources, which give the screen size in pixels
 * and the density.
 */
package com.garrolor.utils;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * 设备信息
 */
public class DeviceUtil {

    /**
     * 屏幕尺寸（widthPixels/heightPixels）
     */
    public static DisplayMetrics getDisplayMetrics(Context context) {
        return context.getResources().getDisplayMetrics();
    }
}
