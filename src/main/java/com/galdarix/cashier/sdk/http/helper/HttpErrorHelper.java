/*
 * Picks a user-facing error text in priority order: a non-empty server message, then a timeout,
 * then an unknown host or refused connection, then codes -100 and -200, and otherwise a generic
 * text with the code appended.
 */
package com.galdarix.cashier.sdk.http.helper;

import android.text.TextUtils;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

/**
 * 网络错误提示文案
 */
public class HttpErrorHelper {

    /**
     * @param ex             异常
     * @param errCode        -100 请求失败，-200 解析失败，HTTP 状态码，或服务端结果码
     * @param defaultMessage 服务端返回的提示，非空时直接使用
     */
    public static String getErrorMessage(Exception ex, String errCode, String defaultMessage) {
        if (!TextUtils.isEmpty(defaultMessage)) {
            return defaultMessage;
        }
        // Exception checks come before code checks, so a timeout reported with -100 gets the
        // timeout text.
        if (ex instanceof SocketTimeoutException) {
            return "网络连接超时，请稍后重试";
        }
        if (ex instanceof UnknownHostException || ex instanceof ConnectException) {
            return "网络连接失败，请检查网络设置";
        }
        if ("-100".equals(errCode)) {
            return "网络异常，请稍后重试";
        }
        if ("-200".equals(errCode)) {
            return "数据解析异常，请稍后重试";
        }
        // For example, errCode "500" yields a text ending in "(500)", and a null code appends
        // "null".
        return "服务异常，请稍后重试(" + errCode + ")";
    }
}
