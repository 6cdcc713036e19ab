/*
 * Reads digit pairs and stops at the shorter string, so XOR("0F30", "FF") gives "F0"; a trailing
 * odd digit is dropped.
 */
package com.brasaza.bluetoothsdk.protocol;

/**
 * 按字节异或两个等长的 HEX 串，结果每字节两位大写 HEX
 */
public class FrameCipher {

    public String XOR(String hexA, String hexB) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i + 2 <= hexA.length() && i + 2 <= hexB.length(); i += 2) {
            int v = Integer.parseInt(hexA.substring(i, i + 2), 16) ^ Integer.parseInt(hexB.substring(i, i + 2), 16);
            sb.append(String.format("%02X", v));
        }
        return sb.toString();
    }
}
