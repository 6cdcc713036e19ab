/*
 * Hashes a byte array with MessageDigest and returns the digest as a lowercase hexadecimal string
 * of at least 32 characters, or an empty string when the input is null or the algorithm is
 * unavailable. The algorithm name and the padding text are not literals: both come from the
 * private helper, which Base64-decodes its argument and XORs it with a fixed key.
 */
package cn.zenbedex.android.shell.common;

import android.util.Base64;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class ooo0o0000o {

    public static String o0OoOo0o(byte[] data) {
        String hexDigest = "";

        if (data != null) {
            try {

                MessageDigest digest = MessageDigest.getInstance(o0OoOo0o(""));

                digest.reset();
                digest.update(data);

                byte[] digestBytes = digest.digest();
                // Signum 1 makes BigInteger read the digest bytes as an unsigned magnitude, so a
                // first byte of 0x80 or more still gives a positive number and no minus sign in
                // the hex text.
                BigInteger number = new BigInteger(1, digestBytes);

                // 转换成十六进制
                String sign = number.toString(16);
                sign = sign.toLowerCase();

                // 十六进制数的长度是固定，如果前面是0，可能就会丢失，需要补位。
                int len = 32;
                // Leading zero bytes vanish in the BigInteger form, so the loop prepends text
                // until the result reaches 32 characters.
                while (sign.length() < len) {
                    sign = o0OoOo0o("") + sign;
                }
                hexDigest = sign;
            } catch (NoSuchAlgorithmException ignored) {
            }
        }
        return hexDigest;
    }

    // Base64 解码后与固定密钥循环异或
    private static String o0OoOo0o(String codeStr) {
        // Key bytes repeat by index modulo 4, so byte 5 uses key byte 1. Any exception, including
        // bad Base64, makes the method return null.
        String result = null;
        try {
            byte[] src = Base64.decode(codeStr, Base64.DEFAULT);
            int len1 = src.length;
            byte[] code = "UOCH".getBytes();
            int len2 = code.length;
            for (int i = 0; i < len1; i++) {
                src[i] ^= code[i % len2];
            }
            result = new String(src, "utf-8");
        } catch (Exception ignored) {
        }
        return result;
    }
}
