// Stand-in for the cashier partner's Alipay callback (com.kjtpay.sdk.aggregate), which no registry
// here serves.
package com.kjtpay.sdk.aggregate;

public interface KjtOnAlipayCallback {

    void onError(String code, String msg);

    void onSuccess();
}
