/*
 * Runs every request asynchronously through OkHttp. The HttpCall supplies both the client and the
 * Request, and OkHttpCallback receives the response. Results go back through a Handler on the main
 * Looper, so callbacks run on the UI thread whatever thread OkHttp used. The debugEnabled flag,
 * set by CashierConfig.setDebugMode, controls all request logging here.
 */
package com.galdarix.cashier.sdk.network;

import android.os.Handler;
import android.os.Looper;

import com.galdarix.cashier.sdk.http.call.HttpCall;
import com.galdarix.cashier.sdk.http.callback.ResponseCallback;
import com.galdarix.cashier.sdk.utils.LogUtil;

import okhttp3.OkHttpClient;
import okhttp3.Request;

public class HttpClient {
    private static Handler handler;

    private static Handler getHandler() {
        if (handler == null) {
            // The Handler is created lazily under a lock on Handler.class and bound to the main
            // Looper, which makes every posted result run on the UI thread.
            synchronized (Handler.class) {
                if (handler == null) {
                    handler = new Handler(Looper.getMainLooper());
                }
            }
        }
        return handler;
    }


    private static boolean debugEnabled;

    public static void setDebug(boolean debugEnabled) {
        HttpClient.debugEnabled = debugEnabled;
    }

    public static void logDebug(String msg) {
        if (debugEnabled) {
            LogUtil.verbose("http:" + msg);
        }
    }

    public static void logError(String msg) {
        if (debugEnabled) {
            LogUtil.error("http:" + msg);
        }
    }


    public static <T> void execute(HttpCall httpCall, final ResponseCallback<T> callback) {
        // execute never blocks: it always goes through the asynchronous path.
        enqueue(httpCall, callback);
    }


    private static <T> void enqueue(HttpCall httpCall, final ResponseCallback<T> callback) {
        logDebug("requestAsync start");
        OkHttpClient okHttpClient = httpCall.getHttpClient();
        Request request = httpCall.createRequest();
        // Each request gets its own OkHttpCallback, which holds the callback and the HttpCall
        // needed to parse the response.
        okHttpClient.newCall(request).enqueue(new OkHttpCallback(callback, httpCall));
    }


    // 切换到主线程回调失败结果
    static <T> void postFailure(final ResponseCallback<T> callback,
                                HttpCall httpCall, final Exception ex, final String code,
                                final String msg) {
        // Moves the failure from the OkHttp thread to the main thread before FailureRunnable calls
        // onFailure.
        getHandler().post(new FailureRunnable(httpCall, ex, code, msg, callback));
    }


    // 切换到主线程回调成功结果
    private static <T> void postSuccess(final ResponseCallback<T> callback, final T t) {
        getHandler().post(new SuccessRunnable(callback, t));
    }
}
