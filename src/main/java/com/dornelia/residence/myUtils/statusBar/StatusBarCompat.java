package com.dornelia.residence.myUtils.statusBar;

import android.app.Activity;
import android.os.Build;
import android.view.Window;
import android.view.WindowManager;

/**
 * Colours the status bar of an activity, on the platforms that allow it (Android 5.0 and later).
 */
public class StatusBarCompat {

    private static final IStatusBar IMPL = new IStatusBar() {
        @Override
        public void setStatusBarColor(Window window, int color) {
            // Without this flag the window does not draw the bar background, and the colour has no
            // effect.
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(color);
        }
    };

    public static void setStatusBarColor(Activity activity, int color) {
        // Window.setStatusBarColor exists only from API 21, so nothing happens below it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            IMPL.setStatusBarColor(activity.getWindow(), color);
        }
    }
}
