/*
 * Computes an HMAC-SHA256 tag of the given bytes under the given key, giving a 32-byte result.
 */
package com.galdarix.cashier.sdk.utils.crypto;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Description：数据签名工具
 **/
public class HmacSigner {

    /**
     * 签名
     *
     * @param data    密文
     * @param hmacKey hmacKey
     * @return 签名后的数据
     */
    public static byte[] sign(byte[] data, byte[] hmacKey) {
        byte[] sign = null;
        // Null data or a null key skips the work and returns null; a missing algorithm or a
        // rejected key prints the stack trace and also returns null.
        if (data != null && hmacKey != null) {
            try {
                SecretKeySpec keySpec = new SecretKeySpec(hmacKey, "HmacSHA256");
                Mac mac = Mac.getInstance("HmacSHA256");
                mac.init(keySpec);
                sign = mac.doFinal(data);
            } catch (NoSuchAlgorithmException | InvalidKeyException ex) {
                ex.printStackTrace();
            }
        }
        return sign;
    }
}
