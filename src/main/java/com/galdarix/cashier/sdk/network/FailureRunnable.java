/*
 * Delivers a request failure to a ResponseCallback. HttpClient.postFailure posts it to the
 * main-thread Handler, so onFailure runs on the UI thread.
 */
package com.galdarix.cashier.sdk.network;

import com.galdarix.cashier.sdk.http.call.HttpCall;
import com.galdarix.cashier.sdk.http.callback.ResponseCallback;

/**
 * Call 失败
 */
final class FailureRunnable implements Runnable {

    final ResponseCallback callback;
    final HttpCall httpCall;
    final Exception exception;
    final String code;
    final String message;

    FailureRunnable(HttpCall httpCall, Exception exception, String code, String message, ResponseCallback callback) {
        this.httpCall = httpCall;
        this.exception = exception;
        this.code = code;
        this.message = message;
        this.callback = callback;
    }

    @Override
    public void run() {
        // The user-facing message comes from the HttpCall. The raw code and message are only
        // logged, and only when HttpClient debug is on.
        String errorMsg = httpCall.buildErrorMessage(exception, code, message);
        HttpClient.logError("code = " + code + ", msg = " + message);
        // A null callback still gets the failure logged but notifies no one.
        if (callback != null) {
            callback.onFailure(code, errorMsg);
        }
    }
}
