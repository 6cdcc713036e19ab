// Stand-in for the cashier partner's native key holder (com.kjtpay.ndk.JniManager), which no
// registry here serves. The native library is not here; H() hands on the cashier server's RSA
// public key (Base64 X.509) that the setting "cashier.public.key" gives.
package com.kjtpay.ndk;

public class JniManager {

    private static final JniManager INSTANCE = new JniManager();

    private JniManager() {
    }

    public static JniManager getInstance() {
        return INSTANCE;
    }

    public String H() {
        return System.getProperty("cashier.public.key");
    }
}
