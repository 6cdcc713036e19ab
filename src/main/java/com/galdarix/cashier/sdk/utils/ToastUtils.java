/*
 * Shows one toast at a time using the context held by ActivityStack, cancelling the previous toast
 * first.
 */
package com.galdarix.cashier.sdk.utils;

import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.widget.Toast;

import com.galdarix.cashier.sdk.application.ActivityStack;

/**
 * 消息提示框
 */
public final class ToastUtils {

    private static Toast toast;

    /**
     * 短消息
     */
    public static void showShort(@NonNull CharSequence text) {
        showToast(text, false);
    }

    public static void showToast(@NonNull CharSequence text, boolean isLong) {
        // Cancelling first stops a fast series of messages from queuing up; empty text then simply
        // clears the current toast.
        if (toast != null) {
            toast.cancel();
            toast = null;
        }
        if (!TextUtils.isEmpty(text)) {
            toast = Toast.makeText(ActivityStack.getContext(), text, isLong ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
            toast.show();
        }
    }
}
