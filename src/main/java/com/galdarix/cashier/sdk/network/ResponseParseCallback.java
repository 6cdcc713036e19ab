/*
 * Passes parser results on to the caller's callback held by the OkHttpCallback. Success is posted
 * to the main thread wrapped in a SuccessRunnable, and failure goes to HttpClient.postFailure
 * along with the call and error details.
 */
package com.galdarix.cashier.sdk.network;

import android.os.Handler;
import android.os.Looper;

import com.galdarix.cashier.sdk.http.callback.ResultCallback;

/**
 * 解析结果切换到主线程，交给调用方的 ResponseCallback
 */
final class ResponseParseCallback implements ResultCallback<Object> {

    final OkHttpCallback okHttpCallback;

    ResponseParseCallback(OkHttpCallback okHttpCallback) {
        this.okHttpCallback = okHttpCallback;
    }

    @Override
    public void onSuccess(Object model) {
        // A Handler on the main looper moves delivery off the parsing thread and onto the main
        // thread.
        new Handler(Looper.getMainLooper()).post(new SuccessRunnable(okHttpCallback.callback, model));
    }

    @Override
    public void onError(Exception ex, String errCode, String msg) {
        HttpClient.postFailure(okHttpCallback.callback, okHttpCallback.httpCall, ex, errCode, msg);
    }
}
