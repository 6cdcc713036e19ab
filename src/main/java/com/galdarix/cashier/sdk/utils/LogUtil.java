/*
 * Writes Android log messages tagged with the calling class, method and line, read from a fresh
 * stack trace. A static flag that starts true can switch off debug and error output.
 */
package com.galdarix.cashier.sdk.utils;

import android.util.Log;

import java.util.Locale;

public class LogUtil {

    private static boolean enabled = true;

    public static void setEnabled(boolean enable) {
        LogUtil.enabled = enable;
    }

    public static void verbose(String content) {
        Log.v(getCallerTag(3), String.format("LogUtil -> %s", content));
    }

    public static void debug(String content) {
        if (enabled) {
            Log.v(getCallerTag(2), String.format("LogUtil -> %s", content));
        }
    }

    public static void error(String content) {
        if (enabled) {
            Log.e(getCallerTag(2), String.format("LogUtil -> %s", content));
        }
    }

    /**
     * location counts frames from getCallerTag itself: 0 is getCallerTag, 1 the LogUtil method,
     * and 2 that method's caller. The class name loses its package, so a.b.Foo becomes Foo.
     */
    private static String getCallerTag(int location) {
        StackTraceElement caller = new Throwable().getStackTrace()[location];
        String clazzName = caller.getClassName();
        clazzName = clazzName.substring(clazzName.lastIndexOf(".") + 1);

        return String.format(Locale.CHINA, "xxx->%s.%s(L:%d): ", clazzName, caller.getMethodName(),
                caller.getLineNumber());
    }
}
