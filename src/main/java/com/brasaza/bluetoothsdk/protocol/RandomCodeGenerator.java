/*
 * Produces random uppercase hex strings and sets of random distinct indices, both drawn from one
 * shared SecureRandom.
 */
package com.brasaza.bluetoothsdk.protocol;

import java.security.SecureRandom;
import java.util.HashSet;
import java.util.Set;

/**
 * 随机码生成器
 *
 */
public class RandomCodeGenerator {

    private static final SecureRandom RANDOM = new SecureRandom();

    /**
     * 随机生成16进制字符串
     *
     * @param length 字符串长度
     * @return 16进制字符串
     */
    public static String randomHexString(int length) {
        String result = "";
        // The table holds A to F and then 0 to 9, so each of the 16 characters is equally likely
        // and output is always uppercase.
        char[] hexDigits = new char[16];
        // 16进制：A-F
        int ABase = Integer.valueOf('A');
        for (int i = 0; i < 6; i++) {
            hexDigits[i] = (char) (i + ABase);
        }
        // 16进制：0-9
        int numBase = Integer.valueOf('0');
        for (int j = 0; j < 10; j++) {
            hexDigits[j + 6] = (char) (j + numBase);
        }
        // A length of zero or less returns an empty string.
        for (int i = 0; i < length; i++) {
            result += String.valueOf(hexDigits[RANDOM.nextInt(hexDigits.length)]);
        }
        return result;
    }

    /**
     * 生成随机字符角标集合
     *
     * @param max   生成范围最大数
     * @param count 随机个数
     * @return 随机角标集合
     */
    public static Set randomDistinctIndices(int max, int count) {
        Set<Integer> set = new HashSet<Integer>();
        // Draws from 1 to max inclusive until count distinct values exist; at least one value is
        // drawn even when count is zero, and a count above max never finishes.
        do {
            int number = RANDOM.nextInt(max) + 1;
            set.add(number);
        } while (set.size() < count);
        return set;
    }

}
