/*
 * Posted to the main-thread Handler by HttpClient.postSuccess, it passes the result to onSuccess
 * when a callback is present. With the raw type, a wrong result type is not caught at compile
 * time.
 */
package com.galdarix.cashier.sdk.network;

import com.galdarix.cashier.sdk.http.callback.ResponseCallback;

/**
 * Call 成功
 */
final class SuccessRunnable implements Runnable {

    final ResponseCallback callback;
    final Object result;

    SuccessRunnable(ResponseCallback callback, Object result) {
        this.callback = callback;
        this.result = result;
    }

    @Override
    public void run() {
        if (callback != null) {
            callback.onSuccess(result);
        }
    }
}
