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
        String rsaPublicKeyString = JniManager.getInstance().H();
        return encryptPayload(jsonPayload, rsaPublicKeyString);
    }

    /**
     * 混合加密算法，最后字符串格式：{version}${encRand}${encAes}${iv}${encOut}${signContent}
     *
     * @param sign               要传输的明文数据
     * @param rsaPublicKeyString RSA公钥字符串
     * @return 密文
     */
    public static String encryptPayload(String sign, String rsaPublicKeyString) {
        String sdkVersion = CashierConfig.getSdkVersion();
        byte[] rand = AesCipher.generateAesKey(128);
        byte[] iv = AesCipher.generateAesKey(128);
        byte[] paySign = AesCipher.generateAesKey(256);

        byte[] publicKeyBinary = Base64.decode(rsaPublicKeyString, Base64.NO_WRAP);
        byte[] encRand = RsaCipher.rsaEncrypt(paySign, publicKeyBinary);
        byte[] encAes = RsaCipher.rsaEncrypt(rand, publicKeyBinary);
        byte[] encOut = AesCipher.encrypt(sign.getBytes(), rand, iv);
        byte[] signContent = HmacSigner.sign(encOut, paySign);

        return buildPayload(sdkVersion, encRand, encAes, iv, encOut, signContent);
    }

    private static String buildPayload(String sdkVersion, byte[] encRand, byte[] encAes, byte[] iv, byte[] encOut, byte[] signContent) {
        return sdkVersion + "$" +
                Base64Util.encodeToString(encRand) + "$" +
                Base64Util.encodeToString(encAes) + "$" +
                Base64Util.encodeToString(iv) + "$" +
                Base64Util.encodeToString(encOut) + "$" +
                Base64Util.encodeToString(signContent);
    }
}
