/*
 * Seals a text payload for transport. Fresh AES and HMAC keys are wrapped with an RSA public key,
 * the text is AES-CTR encrypted, and the ciphertext is signed with HMAC-SHA256. Each byte part is
 * then Base64-encoded and joined with "$" after the SDK version.
 */
package com.galdarix.cashier.sdk.utils.crypto;

import android.util.Base64;

import com.galdarix.cashier.sdk.application.CashierConfig;
import com.kjtpay.ndk.JniManager;

/**
 * Description：混合加密工具类
 **/
public class HybridEncryptor {

    /**
     * Use JNI key to encrypt payload data.
     */
    public static String encryptWithJniKey(String jsonPayload) {
        // The RSA public key arrives as a Base64 string from the native JniManager instance.
        String rsaPublicKeyString = JniManager.getInstance().H();
        return encryptPayload(jsonPayload, rsaPublicKeyString);
    }

    /**
     * 混合加密算法，最后字符串格式：{version}${encHmacKey}${encAesKey}${iv}${encOut}${signContent}
     *
     * @param plainText          要传输的明文数据
     * @param rsaPublicKeyString RSA公钥字符串
     * @return 密文
     */
    public static String encryptPayload(String plainText, String rsaPublicKeyString) {
        String sdkVersion = CashierConfig.getSdkVersion();
        // 128 and 256 are bit lengths, so the AES key and IV are 16 bytes each and the HMAC key is
        // 32 bytes; 16 bytes is the key length AesCipher insists on.
        byte[] aesKey = AesCipher.generateAesKey(128);
        byte[] iv = AesCipher.generateAesKey(128);
        byte[] hmacKey = AesCipher.generateAesKey(256);

        byte[] publicKeyBinary = Base64.decode(rsaPublicKeyString, Base64.NO_WRAP);
        byte[] encHmacKey = RsaCipher.rsaEncrypt(hmacKey, publicKeyBinary);
        byte[] encAesKey = RsaCipher.rsaEncrypt(aesKey, publicKeyBinary);
        byte[] encOut = AesCipher.encrypt(plainText.getBytes(), aesKey, iv);
        // The tag covers the ciphertext, not the plain text.
        byte[] signContent = HmacSigner.sign(encOut, hmacKey);

        return buildPayload(sdkVersion, encHmacKey, encAesKey, iv, encOut, signContent);
    }

    private static String buildPayload(String sdkVersion, byte[] encHmacKey, byte[] encAesKey, byte[] iv, byte[] encOut, byte[] signContent) {
        return sdkVersion + "$" +
                Base64Util.encodeToString(encHmacKey) + "$" +
                Base64Util.encodeToString(encAesKey) + "$" +
                Base64Util.encodeToString(iv) + "$" +
                Base64Util.encodeToString(encOut) + "$" +
                Base64Util.encodeToString(signContent);
    }
}
