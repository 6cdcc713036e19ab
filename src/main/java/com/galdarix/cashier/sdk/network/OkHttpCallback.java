/*
 * Connects OkHttp's Callback to the SDK's ResponseCallback. Transport failures go to
 * HttpClient.postFailure with code -100 and no message. Responses are parsed by the HttpCall into
 * the type the callback declares, and a ResponseParseCallback built from this callback object
 * receives the parsed result.
 */
package com.galdarix.cashier.sdk.network;

import android.util.Log;

import com.galdarix.cashier.sdk.http.call.HttpCall;
import com.galdarix.cashier.sdk.http.callback.ResponseCallback;

import java.io.IOException;
import java.lang.reflect.Type;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

final class OkHttpCallback implements Callback {

    final ResponseCallback callback;
    final HttpCall httpCall;

    OkHttpCallback(ResponseCallback callback, HttpCall httpCall) {
        this.callback = callback;
        this.httpCall = httpCall;
    }


    @Override
    public void onFailure(Call call, IOException e) {
        HttpClient.logDebug("requestAsync onFailure, " + Log.getStackTraceString(e));
        // The failure is posted even when callback is null, since FailureRunnable checks for null
        // itself.
        HttpClient.postFailure(callback, httpCall, e, "-100", null);
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        // With no callback the response is never parsed, so nothing is delivered and no failure is
        // reported.
        if (callback == null) {
            HttpClient.logDebug("callback is null");
            return;
        }
        // getDataType tells the parser which model to build, for example KjtResultModel for the
        // payment endpoints.
        final Type responseType = callback.getDataType();
        httpCall.parseResponse(response, responseType, new ResponseParseCallback(this));
    }
}
