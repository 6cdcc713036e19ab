/*
 * Receives the KjtResultData that CashierConfig.notifyCallback passes on.
 */
package com.galdarix.cashier.sdk.application;

/**
 * Kjt收银台结果回调
 */
public interface KjtOnCashierCallback {
    void onCallback(KjtResultData ret);
}
