// Stand-in for the cashier partner's Alipay route (com.kjtpay.sdk.aggregate.KjtPayManager), which
// no registry here serves. Alipay is not here, so every call answers unpaid: onError with a code
// and message saying so. It never reports success by itself: only a test's own call to
// openNext makes the next call answer onSuccess ("Alipay was opened"), which still pays nothing.
package com.kjtpay.sdk.aggregate;

import android.app.Activity;

public class KjtPayManager {

    private static final String ERROR_ALIPAY_UNAVAILABLE = "ALIPAY_UNAVAILABLE";

    private static final KjtPayManager INSTANCE = new KjtPayManager();

    private static boolean opensNext;

    private KjtPayManager() {
    }

    public static KjtPayManager getInstance() {
        return INSTANCE;
    }

    /** For tests only: the next openAlipay answers as when Alipay was opened. */
    public static synchronized void openNext() {
        opensNext = true;
    }

    public void openAlipay(Activity activity, String token, KjtOnAlipayCallback callback) {
        boolean opened;
        synchronized (KjtPayManager.class) {
            opened = opensNext;
            opensNext = false;
        }
        if (callback == null) {
            return;
        }
        if (opened) {
            callback.onSuccess();
        } else {
            callback.onError(ERROR_ALIPAY_UNAVAILABLE, "支付宝不可用：此环境未接入支付宝，未发起支付");
        }
    }
}
