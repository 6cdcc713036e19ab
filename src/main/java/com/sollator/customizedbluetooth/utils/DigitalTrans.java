/*
 * Hex and text conversions used by the frame code; multi-byte values are handled as big-endian hex
 * strings.
 */
package com.sollator.customizedbluetooth.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 字节、HEX 串、ASCII 之间的转换
 */
public class DigitalTrans {

    /**
     * 字节数组转大写 HEX 串
     */
    public static String bytesToHexString(byte[] src) {
        if (src == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        for (byte b : src) {
            // Each byte is masked to 0-255 first, so 0xFF prints as "FF" rather than a negative
            // number; an empty array gives an empty string.
            sb.append(String.format("%02X", b & 0xFF));
        }
        return sb.toString();
    }

    /**
     * ASCII 码的 HEX 串转字符串，如 "3041" 转为 "0A"
     */
    public static String AsciiStringToString(String hexOfAscii) {
        StringBuilder sb = new StringBuilder();
        // A trailing odd digit is ignored.
        for (int i = 0; i + 2 <= hexOfAscii.length(); i += 2) {
            sb.append((char) Integer.parseInt(hexOfAscii.substring(i, i + 2), 16));
        }
        return sb.toString();
    }

    /**
     * HEX 串转字节数组
     */
    public static byte[] hexStringToByte(String hex) {
        if (hex == null || hex.length() == 0) {
            return null;
        }
        // An odd-length string drops its last digit, so "ABC" gives the single byte 0xAB; a
        // non-hex pair throws NumberFormatException.
        byte[] result = new byte[hex.length() / 2];
        for (int i = 0; i < result.length; i++) {
            result[i] = (byte) Integer.parseInt(hex.substring(i * 2, i * 2 + 2), 16);
        }
        return result;
    }

    public static byte[] hexStringToBytes(String hex) {
        return hexStringToByte(hex);
    }

    /**
     * HEX 串转十进制（无符号，最多 4 字节）
     */
    public static int hexStringToAlgorism(String hex) {
        if (hex == null || hex.length() == 0) {
            return 0;
        }
        // Parsing as a long and then casting wraps eight-digit values, so "FFFFFFFF" returns -1; a
        // value beyond the long range throws.
        return (int) Long.parseLong(hex, 16);
    }

    /**
     * 当前时间 yyyyMMddHHmmss
     */
    public static String getTimeID() {
        // Uses the default time zone; the fixed locale keeps the digits ASCII.
        return new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA).format(new Date());
    }
}
