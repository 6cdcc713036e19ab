package com.galdarix.cashier.sdk.utils.crypto;

import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Description：AES加密工具类
 * 对称加密 AES CTR 模式
 **/
public class AesCipher {

    /**
     * AES对称加密
     *
     * @param srcBytes  明文
     * @param aesKey    加密AESKey
     * @param aesIvByte 加密aes向量
     * @return 密文
     */
    public static byte[] encrypt(byte[] srcBytes, byte[] aesKey, byte[] aesIvByte) {
        // CTR with NoPadding keeps the ciphertext exactly as long as the plaintext. A key and IV
        // pair must never encrypt two messages, because CTR would then repeat its keystream.
        return encryptAes(srcBytes, aesKey, aesIvByte, "AES/CTR/NoPadding");
    }

    /**
     * AES对称解密
     *
     * @param srcBytes 密文
     * @param aesKey   密钥
     * @param aesIvByte 加密时所用的aes向量（随密文传输）
     * @return 返回明文
     */
    public static byte[] decrypt(byte[] srcBytes, byte[] aesKey, byte[] aesIvByte) {
        // The IV must be the exact bytes used for encryption. CTR has no integrity check, so a
        // wrong IV or key yields wrong bytes instead of an error.
        return decryptAes(srcBytes, aesKey, aesIvByte, "AES/CTR/NoPadding");
    }

    /**
     * 生成一个AES加密的密钥随机数，注意：alg目前是"AES"
     *
     * @param length 长度
     * @return 返回生成的key的二进制流
     */
    public static byte[] generateAesKey(int length) {
        // length is in bits: 128 yields 16 bytes and 256 yields 32 bytes.
        return generateRandomKey(length);
    }

    private static byte[] generateRandomKey(int length) {
        byte[] key;
        try {
            KeyGenerator keyGenerator = KeyGenerator.getInstance("AES");
            keyGenerator.init(length);
            key = keyGenerator.generateKey().getEncoded();
        } catch (NoSuchAlgorithmException e) {
            // 无法使用AES密钥生成器时，退回到安全随机数生成16字节密钥
            key = new byte[16];
            new SecureRandom().nextBytes(key);
        }
        // The fallback path always returns 16 bytes whatever length was asked for.
        return key;
    }

    /**
     * AES加密
     *
     * @param srcBytes     明文
     * @param aesKey       加密aeskey
     * @param ivBytes      aes加密向量
     * @param mcryptMethod 加密方法
     * @return 密文
     */
    private static byte[] encryptAes(byte[] srcBytes, byte[] aesKey, byte[] ivBytes, String mcryptMethod) {
        byte[] buf = null;
        // Any null argument, or a key that is not exactly 16 bytes, returns null instead of
        // throwing, so only AES-128 keys pass this check.
        if (srcBytes != null && aesKey != null
                && aesKey.length == 16
                && ivBytes != null) {
            try {
                // 1.转换密钥格式
                SecretKeySpec skeySpec = new SecretKeySpec(aesKey, "AES");
                // 2.加密
                Cipher cipher = Cipher.getInstance(mcryptMethod);
                IvParameterSpec iv = new IvParameterSpec(ivBytes);
                cipher.init(Cipher.ENCRYPT_MODE, skeySpec, iv);
                buf = cipher.doFinal(srcBytes);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        // Null here means either a rejected argument or a cipher failure. The caller cannot tell
        // which.
        return buf;
    }

    /**
     * AES解密
     *
     * @param srcBytes     密文
     * @param aesKey       解密aeskey
     * @param ivBytes      aes向量
     * @param mcryptMethod 解密方法
     * @return 返回明文
     */
    private static byte[] decryptAes(byte[] srcBytes, byte[] aesKey, byte[] ivBytes, String mcryptMethod) {
        byte[] buf = null;
        // The same argument rules as encryption apply. Null inputs or a key that is not 16 bytes
        // return null.
        if (srcBytes != null && aesKey != null
                && aesKey.length == 16
                && ivBytes != null) {
            try {
                // 1.转换密钥格式
                SecretKeySpec skeySpec = new SecretKeySpec(aesKey, "AES");
                // 2.解密
                Cipher cipher = Cipher.getInstance(mcryptMethod);
                IvParameterSpec iv = new IvParameterSpec(ivBytes);
                cipher.init(Cipher.DECRYPT_MODE, skeySpec, iv);
                buf = cipher.doFinal(srcBytes);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        return buf;
    }
}
