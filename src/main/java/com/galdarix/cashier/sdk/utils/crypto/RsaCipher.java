/*
 * Encrypts bytes with an X.509-encoded RSA public key under OAEP padding. The input is split into
 * chunks of at most MAX_BLOCK_SIZE bytes, each chunk is encrypted on its own, and the outputs are
 * concatenated. Null input, a null key or any failure gives null.
 */
package com.galdarix.cashier.sdk.utils.crypto;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * Description：RSA加密工具类
 **/
public class RsaCipher {

    // 分段加密时每个块的最大字节数
    private static final int MAX_BLOCK_SIZE = 117;

    /**
     * 非对称加密算法：RSA_ECB
     * 使用公钥加密
     *
     * @param sourceBytes    要传输的参数值
     * @param publicKeyBytes 公钥
     * @return 密文
     */
    public static byte[] rsaEncrypt(byte[] sourceBytes, byte[] publicKeyBytes) {
        return rsaEncryptBlocks(sourceBytes, publicKeyBytes, "RSA/ECB/OAEPWithSHA1AndMGF1Padding");
    }

    /**
     * RSA 分段加密
     *
     * @param sourceBytes    原文
     * @param publicKeyBytes 公钥
     * @param mcryptMethod   加密方法
     * @return 返回加密后的的密文
     */
    private static byte[] rsaEncryptBlocks(byte[] sourceBytes, byte[] publicKeyBytes, String mcryptMethod) {
        byte[] result = null;
        if (sourceBytes != null && publicKeyBytes != null) {
            ByteArrayOutputStream bos = null;

            try {
                // The key bytes must be an X.509 SubjectPublicKeyInfo structure, the form
                // X509EncodedKeySpec parses.
                KeyFactory keyFactory = KeyFactory.getInstance("RSA");
                X509EncodedKeySpec x509EncodedKeySpec = new X509EncodedKeySpec(publicKeyBytes);
                PublicKey publicKey = keyFactory.generatePublic(x509EncodedKeySpec);
                Cipher cipher = Cipher.getInstance(mcryptMethod);
                cipher.init(Cipher.ENCRYPT_MODE, publicKey);
                bos = new ByteArrayOutputStream();
                int offset = 0;

                // Each pass encrypts the next chunk with doFinal, which resets the cipher for the
                // following call; 250 bytes become chunks of 117, 117 and 16, each yielding one
                // full RSA block. The 16- and 32-byte keys from HybridEncryptor fit in a single
                // chunk.
                int inputLength;
                //  对数据分段加密，被加密  数据越大一次加密的时间越长
                for (inputLength = sourceBytes.length; inputLength > offset; offset += MAX_BLOCK_SIZE) {
                    byte[] cache;
                    if (inputLength - offset >= MAX_BLOCK_SIZE) {
                        cache = cipher.doFinal(sourceBytes, offset, MAX_BLOCK_SIZE);
                    } else {
                        cache = cipher.doFinal(sourceBytes, offset, inputLength - offset);
                    }

                    bos.write(cache, 0, cache.length);
                }

                // Any exception from key parsing or encryption reaches the catch and leaves result
                // null, so partial output is dropped.
                result = bos.toByteArray();
            } catch (Exception ex) {
                ex.printStackTrace();
            } finally {
                if (bos != null) {
                    try {
                        bos.close();
                    } catch (IOException ignored) {}
                }
            }
        }

        return result;
    }

}
