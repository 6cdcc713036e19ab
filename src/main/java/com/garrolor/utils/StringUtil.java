/*
 * Static checks for form input (blank text, phone, password mix, plain number) and a hex-to-bits
 * converter.
 */
package com.garrolor.utils;

import android.widget.TextView;

/**
 * 字符串校验工具
 */
public class StringUtil {

    /**
     * null 或只有空白
     */
    public static boolean isEmpty(String str) {
        return str == null || str.trim().length() == 0;
    }

    /**
     * 输入框（TextView/EditText）内容是否为空
     */
    public static boolean isNull(TextView textView) {
        return textView == null || isEmpty(textView.getText().toString());
    }

    /**
     * 11 位手机号，以 1 开头
     */
    public static boolean isPhone(String phone) {
        // matches checks the whole string, so a leading + or any spaces make it fail.
        return phone != null && phone.matches("1\\d{10}");
    }

    /**
     * 密码同时包含数字和字母
     */
    public static boolean checkPass(String pass) {
        return pass != null && pass.matches(".*[a-zA-Z].*") && pass.matches(".*\\d.*");
    }

    /**
     * 是否是数字（可带小数）
     */
    public static boolean isNumber(String str) {
        // Accepts 12 and 3.5, but rejects a sign, a leading or trailing dot, and exponents.
        return str != null && str.matches("\\d+(\\.\\d+)?");
    }

    /**
     * 十六进制串转二进制串，每位十六进制补足 4 位，如 "2A" -> "00101010"
     */
    public static String hexString2binaryString(String hex) {
        if (hex == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < hex.length(); i++) {
            // Each character is parsed on its own, and a non-hex character throws
            // NumberFormatException. The "0000" prefix pads each group to 4 bits: "A" gives "1010"
            // with nothing added, and "2" gives "10" padded with "00".
            String bits = Integer.toBinaryString(Integer.parseInt(hex.substring(i, i + 1), 16));
            sb.append("0000".substring(bits.length())).append(bits);
        }
        return sb.toString();
    }
}
