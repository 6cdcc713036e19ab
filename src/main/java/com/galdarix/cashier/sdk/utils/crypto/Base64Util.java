/*
 * Encodes bytes as a single-line Base64 string, NO_WRAP leaving out line breaks.
 */
package com.galdarix.cashier.sdk.utils.crypto;

import android.util.Base64;

/**
 * Description：Base64编码工具类
 **/
public class Base64Util {

    public static String encodeToString(byte[] input) {
        return Base64.encodeToString(input, Base64.NO_WRAP);
    }
}
