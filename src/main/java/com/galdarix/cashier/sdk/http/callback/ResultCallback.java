/*
 * Receives one call's outcome: a typed model, or an exception with an error code and message.
 */
package com.galdarix.cashier.sdk.http.callback;

public interface ResultCallback<T> {
    
    void onSuccess(T model);

    void onError(Exception ex, String errCode, String msg);
}
