/*
 * Holds UI helpers: a screen-orientation reset that runs only on API 26, and a 200 ms fast-click
 * guard. All callers share the guard's single static timestamp.
 */
package com.galdarix.cashier.sdk.utils;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Build;

import java.lang.reflect.Field;

/**
 * 工具类：ui相关
 */
public class UiUtils {
    /**
     * Android 8.0（API 26）上通过反射将Activity的屏幕方向重置为未指定
     */
    public static void fixOrientationForO(Activity activity) {
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
            try {
                // Reads Activity's private mActivityInfo field by reflection. If the field is
                // missing or cannot be read, the exception is printed and the orientation is left
                // as it was.
                Field declaredField = Activity.class.getDeclaredField("mActivityInfo");
                declaredField.setAccessible(true);
                ActivityInfo activityInfo = (ActivityInfo) declaredField.get(activity);
                activityInfo.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
                declaredField.setAccessible(false);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    // region 快速点击判断

    private static long lastClickTime;

    /**
     * 判断快速点击
     */
    public static boolean isFastClick() {
        long time = System.currentTimeMillis();
        // Example: clicks at 1000 and 1150 ms make the second call return true, and lastClickTime
        // stays at 1000. A click at 1201 ms then returns false and becomes the new reference time.
        if (time - lastClickTime > 200) {
            lastClickTime = time;
            return false;
        }
        return true;
    }

    // endregion

}
