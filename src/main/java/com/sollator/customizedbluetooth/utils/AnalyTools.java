/*
 * Turns one received answer frame into a single call on the static WaterCodeListener.
 * AnalyAdminTools extracts the payload and the frame, DATA[0] decides success, and the command
 * byte selects which fields are read at fixed offsets. Multi-byte numbers are read big-endian
 * through a hex string.
 */
package com.sollator.customizedbluetooth.utils;

import android.util.Log;

import java.util.Arrays;

/**
 * 解析用户端（用水）应答，帧格式与 AnalyAdminTools 相同，各应答的数据见 CMDUtils
 */
public class AnalyTools {

    /**
     * Used for every parsed answer without a null check, so it has to be set before any answer
     * arrives.
     */
    public static WaterCodeListener waterCodeListener;

    public static void setWaterCodeLisnter(WaterCodeListener listener) {
        waterCodeListener = listener;
    }

    /**
     * Returns the unsigned big-endian value of length bytes starting at from. Bytes 00 00 01 2C
     * give "0000012C", which is 300; four bytes with the top bit set wrap to a negative int.
     */
    private static int readInt(byte[] data, int from, int length) {
        return DigitalTrans.hexStringToAlgorism(DigitalTrans.bytesToHexString(Arrays.copyOfRange(data, from, from + length)));
    }

    //解析水表的应答
    public static void analyWaterDatas(byte[] param) {
        byte[] databyte = AnalyAdminTools.analyPayload(param);
        byte[] frameBytes = AnalyAdminTools.analyFrame(param);
        // A frame whose payload or frame cannot be extracted, or that has no DATA byte for the
        // answer code, produces no callback.
        if (databyte == null || frameBytes == null || databyte.length == 0) {
            Log.d("AnalyTools", "无效数据");
            return;
        }
        boolean isSuccess = databyte[0] == CMDUtils.ACK;
        // Byte 4 of the inner frame is CMD; the mask keeps it unsigned for the switch.
        switch (frameBytes[4] & 0xFF) {
            case CMDUtils.CMD_QUERY:
                // Offsets follow the 48-byte query answer. productId at 1 and deviceId at 5 are
                // passed in the callback's deviceId-first order, and the big type at 23 is passed
                // before the small type at 22.
                if (databyte.length >= CMDUtils.QUERY_DATA_LENGTH) {
                    waterCodeListener.chaxueNewshebeiOnback(isSuccess, databyte[21], readInt(databyte, 5, 4), readInt(databyte, 1, 4),
                            readInt(databyte, 9, 4), Arrays.copyOfRange(databyte, 13, 19), Arrays.copyOfRange(databyte, 32, 40),
                            databyte[23], databyte[22], databyte[25], readInt(databyte, 28, 4));
                } else {
                    Log.d("AnalyTools", "databyte.length:" + databyte.length);
                    // A short answer still gets a callback, with failure, zeros, null buffers and
                    // -1 for both device types.
                    waterCodeListener.chaxueNewshebeiOnback(false, 0, 0, 0, 0, null, null, -1, -1, 0, 0);
                }
                break;
            case CMDUtils.CMD_DOWN_RATE:
                waterCodeListener.xiafafeilvOnback(isSuccess);
                break;
            case CMDUtils.CMD_END_RATE:
                waterCodeListener.jieshufeilvOnback(isSuccess, databyte.length >= 5 ? readInt(databyte, 1, 4) : 0);
                break;
            case CMDUtils.CMD_COLLECT:
                // 41 bytes covers the answer code and every collect field through the MAC at
                // 35-40. A shorter answer reports failure with empty strings even if the device
                // acknowledged.
                if (isSuccess && databyte.length >= 41) {
                    waterCodeListener.caijishujuOnback(true, DigitalTrans.bytesToHexString(Arrays.copyOfRange(databyte, 1, 8)),
                            readInt(databyte, 8, 4), readInt(databyte, 12, 4), readInt(databyte, 16, 4),
                            String.valueOf(databyte[20]), readInt(databyte, 21, 4), String.valueOf(readInt(databyte, 25, 4)),
                            String.valueOf(readInt(databyte, 29, 4)), String.valueOf(readInt(databyte, 33, 2)),
                            DigitalTrans.bytesToHexString(Arrays.copyOfRange(databyte, 35, 41)));
                } else {
                    waterCodeListener.caijishujuOnback(false, "", 0, 0, 0, "", 0, "", "", "", "");
                }
                break;
            case CMDUtils.CMD_STORE_BACK:
                waterCodeListener.fanhuicunchuOnback(isSuccess);
                break;
            case CMDUtils.CMD_DEAL_START:
                waterCodeListener.startDeal(isSuccess);
                break;
            case CMDUtils.CMD_DEAL_STOP:
                waterCodeListener.stopDeal(isSuccess);
                break;
            default:
                Log.d("AnalyTools", "cmd:" + frameBytes[4]);
                break;
        }
    }
}
