/*
 * Decodes response frames from a water machine and reports command results to one static listener.
 * An incoming byte array is turned into hex text. If a leading 23 byte and a trailing 0A byte are
 * present, they are stripped, and the rest goes through DigitalTrans.AsciiStringToString.
 * analyPayload cuts the payload out of that decoded text with extractPayload, and analyFrame keeps
 * the whole decoded frame. analyWaterDatas calls both on the same input, branches on the command
 * byte at frame index 4 and reads fixed payload offsets. Parsed values persist in static fields,
 * so later clear and project callbacks report whatever the last status or query parse stored.
 */
package com.sollator.customizedbluetooth.utils;

import android.util.Log;

public class AnalyAdminTools {

    /**
     * Receives the callbacks. Being static, one listener is shared by every caller, and any branch
     * that fires a callback while it is null throws NullPointerException, so setWaterAdminListener
     * must run first.
     */
    public static OnWaterAdminListener onWaterAdminListener;

    /**
     * Three four-byte values taken from offsets 7, 11 and 15 of a 42-byte status payload, or from
     * offsets 1, 5 and 9 of a 23- or 28-byte query payload. They start at 0 and keep their last
     * values between calls.
     */
    static int firstValue = 0;
    static int secondValue = 0;
    static int thirdValue = 0;
    /**
     * Six bytes copied from query payload offsets 13 to 18. It stays null until an acknowledged
     * 23- or 28-byte query reply arrives, and each such reply replaces it with a new array.
     */
    static byte[] macAddress = null;
    /**
     * Two bytes from query payload offsets 21 and 22, set under the same conditions as macAddress.
     */
    static byte[] statusBytes = null;

    // 解析水机的数据1
    public static byte[] analyPayload(byte[] param) {
        // Framing is checked on the hex text, where each byte is two characters, so substring(2,
        // length - 2) drops exactly one 23 byte in front and one 0A byte at the end. If either
        // marker is missing, innerHex stays empty and that empty text is what gets decoded.
        String wireHex = DigitalTrans.bytesToHexString(param);
        String innerHex = "";
        if (wireHex.startsWith("23") && wireHex.endsWith("0A")) {
            innerHex = wireHex.substring(2, wireHex.length() - 2);
        }

        // The result is null, an empty array or the payload bytes, as decided by extractPayload.
        return extractPayload(DigitalTrans.AsciiStringToString(innerHex));
    }

    // 解析水机的数据2
    public static byte[] analyFrame(byte[] param) {
        // Unwraps the input the same way as analyPayload but converts the decoded text whole. The
        // result keeps the header bytes, so index 4 holds the command code that analyWaterDatas
        // branches on.
        String wireHex = DigitalTrans.bytesToHexString(param);
        String innerHex = "";
        if (wireHex.startsWith("23") && wireHex.endsWith("0A")) {
            innerHex = wireHex.substring(2, wireHex.length() - 2);
        }
        return DigitalTrans.hexStringToByte(DigitalTrans.AsciiStringToString(innerHex));
    }

    //解析扫到的水机的数据
    public static void analyWaterDatas(byte[] param) {
        // The input is decoded twice, once for its payload and once for the whole frame. Both come
        // from the same param, so the command byte and the payload belong to one message.
        byte[] databyte;
        byte[] frameBytes;

        databyte = analyPayload(param);
        StringBuffer sb1 = new StringBuffer();
        if (databyte != null) {
            for (int i = 0; i < databyte.length; i++) {
                // Appends each byte as a signed decimal with no separator, only for the debug log.
                sb1.append(databyte[i]);
            }
        }
        Log.d("AnalyAdminTools", "stringBuffer:" + sb1.toString());

        frameBytes = analyFrame(param);

        boolean isSuccess = false;
        // A null or empty payload ends the method without any callback. This length check is what
        // makes databyte[0] readable in every branch below, and frameBytes needs at least five
        // bytes for index 4.
        if (frameBytes != null && databyte != null && databyte.length > 0) {
            // Status report, code -5 (0xFB as a signed byte). Only an ACK payload of exactly 42
            // bytes is parsed: six-byte IDs at 1-6 and 36-41, four-byte values at 7, 11 and 15,
            // one byte at 19, and four-byte values at 20, 24, 28 and 32. No callback fires here.
            if (frameBytes[4] == -5) {
                if (databyte[0] == CMDUtils.ACK) {  //判断应答
                    if (databyte != null && databyte.length == 42) {
                        StringBuffer sb = new StringBuffer();
                        for (int i = 0; i < databyte.length; i++) {
                            sb.append(databyte[i]);
                        }
                        byte[] siteIDBytes = new byte[6];
                        for (int i = 0; i < siteIDBytes.length; i++) {
                            siteIDBytes[i] = databyte[1 + i];
                        }
                        String siteIDHex = DigitalTrans.bytesToHexString(siteIDBytes);
                        byte[] tdsA = new byte[4];
                        for (int i = 0; i < tdsA.length; i++) {
                            tdsA[i] = databyte[7 + i];
                        }
                        String tdsAHex = DigitalTrans.bytesToHexString(tdsA);
                        int tdsAVal = DigitalTrans.hexStringToAlgorism(tdsAHex);

                        // Kept in the static field so that a later clear or project callback
                        // reports it.
                        firstValue = DigitalTrans.hexStringToAlgorism(DigitalTrans.bytesToHexString(tdsA));

                        byte[] tdsB = new byte[4];
                        for (int i = 0; i < tdsB.length; i++) {
                            tdsB[i] = databyte[11 + i];
                        }
                        String tdsBHex = DigitalTrans.bytesToHexString(tdsB);
                        int tdsBVal = DigitalTrans.hexStringToAlgorism(tdsBHex);

                        secondValue = DigitalTrans.hexStringToAlgorism(DigitalTrans.bytesToHexString(tdsB));

                        byte[] tdsC = new byte[4];
                        for (int i = 0; i < tdsC.length; i++) {
                            tdsC[i] = databyte[15 + i];
                        }
                        String tdsCHex = DigitalTrans.bytesToHexString(tdsC);
                        int tdsCVal = DigitalTrans.hexStringToAlgorism(tdsCHex);

                        thirdValue = DigitalTrans.hexStringToAlgorism(DigitalTrans.bytesToHexString(tdsC));

                        byte[] barrelTopLevel = new byte[1];
                        for (int i = 0; i < barrelTopLevel.length; i++) {
                            barrelTopLevel[i] = databyte[19 + i];
                        }
                        String barrelTopLevelHex = DigitalTrans.bytesToHexString(barrelTopLevel);
                        int barrelTopLevelVal = DigitalTrans.hexStringToAlgorism(barrelTopLevelHex);

                        byte[] waterBackFlow = new byte[4];
                        for (int i = 0; i < waterBackFlow.length; i++) {
                            waterBackFlow[i] = databyte[20 + i];
                        }
                        String waterTopLevelHex = DigitalTrans.bytesToHexString(waterBackFlow);
                        int waterBackFlowVal = DigitalTrans.hexStringToAlgorism(waterTopLevelHex);

                        byte[] waterClearVal = new byte[4];
                        for (int i = 0; i < waterClearVal.length; i++) {
                            waterClearVal[i] = databyte[24 + i];
                        }
                        String waterClearValHex = DigitalTrans.bytesToHexString(waterClearVal);
                        int waterClearValHexVal = DigitalTrans.hexStringToAlgorism(waterClearValHex);

                        byte[] waterBackClearVal = new byte[4];
                        for (int i = 0; i < waterBackClearVal.length; i++) {
                            waterBackClearVal[i] = databyte[28 + i];
                        }
                        String waterBackClearValHex = DigitalTrans.bytesToHexString(waterBackClearVal);
                        int waterBackClearValHexVal = DigitalTrans.hexStringToAlgorism(waterBackClearValHex);

                        byte[] waterTotalPulseVal = new byte[4];
                        for (int i = 0; i < waterTotalPulseVal.length; i++) {
                            waterTotalPulseVal[i] = databyte[32 + i];
                        }
                        String waterTotalPulseValHex = DigitalTrans.bytesToHexString(waterTotalPulseVal);
                        int waterTotalPulseValHexVal = DigitalTrans.hexStringToAlgorism(waterTotalPulseValHex);

                        byte[] siteIDVal2 = new byte[6];
                        for (int i = 0; i < siteIDVal2.length; i++) {
                            siteIDVal2[i] = databyte[36 + i];
                        }
                        String siteIDVal2Hex = DigitalTrans.bytesToHexString(siteIDVal2);

                    } else {
                        // An acknowledged status reply of any length other than 42 is only logged,
                        // and the stored values stay as they were.
                        Log.d("AnalyTools", "databyte.length:" + databyte.length);
                    }
                } else {
                    Log.d("AnalyTools", "databyte[0]:" + databyte[0]);
                }
            } else if (frameBytes[4] == CMDUtils.CMD_CLEAR) {
                if (databyte[0] == CMDUtils.ACK) {

                    isSuccess = true;
                } else {
                    Log.d("AnalyTools", "databyte[0]:" + databyte[0]);
                    isSuccess = false;
                }
                onWaterAdminListener.qingchushebeiOnback(isSuccess, firstValue, secondValue);
            } else if (frameBytes[4] == CMDUtils.CMD_PROJECT) {

                // Same pattern as the clear reply: ACK decides success and the stored values are
                // reported unchanged.
                if (databyte[0] == CMDUtils.ACK) {
                    isSuccess = true;
                } else {
                    Log.d("AnalyTools", "databyte[0]:" + databyte[0]);
                    isSuccess = false;
                }
                onWaterAdminListener.xiafaxiangmuOnback(isSuccess, firstValue, secondValue);
            } else if (frameBytes[4] == 33) {
                if (databyte[0] == CMDUtils.ACK) {

                } else {
                    Log.d("AnalyTools", "databyte[0]:" + databyte[0]);
                }
            } else if (frameBytes[4] == 34) {
                if (databyte[0] == CMDUtils.ACK) {

                } else {
                    Log.d("AnalyTools", "databyte[0]:" + databyte[0]);
                }
            } else if (frameBytes[4] == CMDUtils.CMD_QUERY) { //查询设备：0x23

                // Stays 0 unless the 28-byte layout fills it, so the callback gets 0 for 23-byte
                // replies and for failures.
                int watervalueValue = 0;
                if (databyte[0] == CMDUtils.ACK) {
                    isSuccess = true;

                    Log.d("AnalyAdminTools", "" + databyte.length);
                    // Short query reply: four-byte values at 1, 5 and 9, the MAC bytes at 13-18,
                    // one byte at 19 and status bytes at 21-22. All three values and both arrays
                    // are written to the static fields.
                    if (databyte != null && databyte.length == 23) {
                        byte[] tdsA = new byte[4];
                        for (int i = 0; i < tdsA.length; i++) {
                            tdsA[i] = databyte[1 + i];
                        }
                        String tdsAHex = DigitalTrans.bytesToHexString(tdsA);
                        int tdsAVal = DigitalTrans.hexStringToAlgorism(tdsAHex);
                        firstValue = tdsAVal;
                        byte[] tdsB = new byte[4];
                        for (int i = 0; i < tdsB.length; i++) {
                            tdsB[i] = databyte[5 + i];
                        }
                        String tdsBHex = DigitalTrans.bytesToHexString(tdsB);
                        int tdsBVal = DigitalTrans.hexStringToAlgorism(tdsBHex);
                        secondValue = tdsBVal;

                        byte[] tdsC = new byte[4];
                        for (int i = 0; i < tdsC.length; i++) {
                            tdsC[i] = databyte[9 + i];
                        }
                        String tdsCHex = DigitalTrans.bytesToHexString(tdsC);
                        int tdsCVal = DigitalTrans.hexStringToAlgorism(tdsCHex);
                        thirdValue = tdsCVal;
                        macAddress = new byte[6];
                        for (int i = 0; i < macAddress.length; i++) {
                            macAddress[i] = databyte[13 + i];
                        }

                        statusBytes = new byte[2];
                        for (int i = 0; i < statusBytes.length; i++) {
                            statusBytes[i] = databyte[21 + i];
                        }

                        byte[] barrelTopLevel = new byte[1];
                        for (int i = 0; i < barrelTopLevel.length; i++) {
                            barrelTopLevel[i] = databyte[19 + i];
                        }
                        String barrelTopLevelHex = DigitalTrans.bytesToHexString(barrelTopLevel);
                        int barrelTopLevelVal = DigitalTrans.hexStringToAlgorism(barrelTopLevelHex);

                    } else if (databyte != null && databyte.length == 28) {
                        byte[] tdsA = new byte[4];
                        for (int i = 0; i < tdsA.length; i++) {
                            tdsA[i] = databyte[1 + i];
                        }
                        String tdsAHex = DigitalTrans.bytesToHexString(tdsA);
                        int tdsAVal = DigitalTrans.hexStringToAlgorism(tdsAHex);
                        firstValue = tdsAVal;
                        byte[] tdsB = new byte[4];
                        for (int i = 0; i < tdsB.length; i++) {
                            tdsB[i] = databyte[5 + i];
                        }
                        String tdsBHex = DigitalTrans.bytesToHexString(tdsB);
                        int tdsBVal = DigitalTrans.hexStringToAlgorism(tdsBHex);
                        secondValue = tdsBVal;

                        byte[] tdsC = new byte[4];
                        for (int i = 0; i < tdsC.length; i++) {
                            tdsC[i] = databyte[9 + i];
                        }
                        String tdsCHex = DigitalTrans.bytesToHexString(tdsC);
                        int tdsCVal = DigitalTrans.hexStringToAlgorism(tdsCHex);
                        thirdValue = tdsCVal;
                        macAddress = new byte[6];
                        for (int i = 0; i < macAddress.length; i++) {
                            macAddress[i] = databyte[13 + i];
                        }

                        statusBytes = new byte[2];
                        for (int i = 0; i < statusBytes.length; i++) {
                            statusBytes[i] = databyte[21 + i];
                        }

                        byte[] barrelTopLevel = new byte[1];
                        for (int i = 0; i < barrelTopLevel.length; i++) {
                            barrelTopLevel[i] = databyte[19 + i];
                        }
                        String barrelTopLevelHex = DigitalTrans.bytesToHexString(barrelTopLevel);
                        int barrelTopLevelVal = DigitalTrans.hexStringToAlgorism(barrelTopLevelHex);

                        byte[] watervalue = new byte[1];
                        for (int i = 0; i < watervalue.length; i++) {
                            watervalue[i] = databyte[23 + i];
                        }
                        Log.d("AnalyAdminTools", "databyte[23]:" + databyte[23]);
                        String waterTopValueHex = DigitalTrans.bytesToHexString(watervalue);
                        watervalueValue = DigitalTrans.hexStringToAlgorism(waterTopValueHex);

                        byte[] treatmentDaysNum = new byte[1];
                        for (int i = 0; i < treatmentDaysNum.length; i++) {
                            treatmentDaysNum[i] = databyte[24 + i];
                        }
                        String treatmentDaysNumHex = DigitalTrans.bytesToHexString(treatmentDaysNum);
                        int treatmentDaysNumValue = DigitalTrans.hexStringToAlgorism(treatmentDaysNumHex);

                        byte[] modulesNum = new byte[1];
                        for (int i = 0; i < modulesNum.length; i++) {
                            modulesNum[i] = databyte[25 + i];
                        }
                        String modulesNumHex = DigitalTrans.bytesToHexString(modulesNum);
                        int modulesNumValue = DigitalTrans.hexStringToAlgorism(modulesNumHex);

                        byte[] sign = new byte[2];
                        for (int i = 0; i < sign.length; i++) {
                            sign[i] = databyte[26 + i];
                        }
                        String signHexvalue = DigitalTrans.bytesToHexString(sign);
                        int sign_value = DigitalTrans.hexStringToAlgorism(signHexvalue);


                        StringBuffer sb = new StringBuffer();
                        for (int i = 0; i < databyte.length; i++) {
                            sb.append(databyte[i]);
                        }

                    } else {
                        // An acknowledged query of any other length counts as a failure, and the
                        // static fields keep their earlier values.
                        Log.d("AnalyTools", "" + databyte.length);
                        isSuccess = false;
                    }
                } else {
                    Log.d("AnalyTools", "" + databyte[0]);
                    isSuccess = false;
                }
                // The second argument is the payload length, so the listener can tell the layouts
                // apart. An ACK 28-byte reply gives (true, 28, value of byte 23), a 23-byte one
                // gives (true, 23, 0), any other ACK length gives (false, length, 0), and a
                // non-ACK reply gives (false, length, 0).
                onWaterAdminListener.chaxueshebeiOnback(isSuccess, databyte.length, watervalueValue);
            } else if (frameBytes[4] == -6) {
                if (databyte[0] == CMDUtils.ACK) {

                } else {
                    Log.d("AnalyTools", "databyte[0]:" + databyte[0]);
                }
            } else if (frameBytes[4] == CMDUtils.CMD_DEVICE_TYPE) { //设置设备类型

                StringBuffer sb = new StringBuffer();
                for (int i = 0; i < databyte.length; i++) {
                    sb.append(databyte[i]);
                }
                Log.d("AnalyTools", "" + sb.toString());


                // Device-type reply: the whole payload is logged first, then ACK alone decides the
                // settingDeciveType result.
                if (databyte[0] == CMDUtils.ACK) {

                    isSuccess = true;
                } else {
                    isSuccess = false;
                }
                onWaterAdminListener.settingDeciveType(isSuccess);
            } else if (frameBytes[4] == 49) {

                // Code 49 logs both the full frame and the payload as concatenated signed
                // decimals, with no callback. Code 50 below does nothing at all.
                StringBuffer sbGetData = new StringBuffer();
                for (int i = 0; i < frameBytes.length; i++) {
                    sbGetData.append(frameBytes[i]);
                }

                StringBuffer sb = new StringBuffer();
                for (int i = 0; i < databyte.length; i++) {
                    sb.append(databyte[i]);
                }
                Log.d("AnalyTools", "" + sbGetData.toString());
                Log.d("AnalyTools", "" + sb.toString());
            } else if (frameBytes[4] == 50) {
                // 0x32: no handling
            } else {
                // Any other code is logged the same way, without a callback or a state change.
                StringBuffer sb = new StringBuffer();
                for (int i = 0; i < databyte.length; i++) {
                    sb.append(databyte[i]);
                }
                Log.d("AnalyTools", "" + sb.toString());
            }
        }
    }


    /**
     * Converts the decoded text to bytes read as follows: byte 2 is a length field, bytes 3-5 are
     * header bytes covered by the checksum, the payload starts at byte 6 and the checksum sits at
     * the second-to-last byte. It returns null when the bytes are missing, shorter than 9, or too
     * short for the declared payload. It returns an empty array when the length field leaves no
     * payload, and the payload otherwise.
     */
    public static final byte[] extractPayload(String msg) {
        Log.d("Toolsutils", msg);

        byte[] dataByte = null;
        byte[] result = DigitalTrans.hexStringToBytes(msg);

        if (result != null && result.length >= 9) {
            // The length field counts three more than the payload. Bytes are signed, so a field of
            // 3 or less, or of 0x80 and above, gives size <= 0 and an empty result. Example:
            // result[2] = 6 gives size 3, so the copy reads offsets 6, 7 and 8.
            int size = result[2] - 3;
            // Bytes 0-5 plus the payload must fit, hence size + 6. A 9-byte frame with size 4
            // needs 10 bytes, so it is logged here and null is returned.
            if (size > 0 && size + 6 > result.length) {
                Log.d("Toolsutils", "size:" + size + " length:" + result.length);
            } else if (size > 0) {
                int check = 0;
                dataByte = new byte[size];

                for (int i = 0; i < dataByte.length; i++) {
                    dataByte[i] = result[i + 6];
                    check += result[i + 6];
                }
                // Checksum: the absolute value of the signed payload sum plus the three header
                // bytes, compared with the signed byte at length - 2. Example: payload 1, 2, 3 and
                // header 0, 0x23, 0 give 6 + 35 = 41. The comparison only chooses what is logged,
                // and dataByte is returned whether it matches or not.
                check = Math.abs(check) + result[3]
                        + result[4] + result[5];
                if (dataByte.length > 0 && check == result[result.length - 2]) {

                    if (dataByte[0] == CMDUtils.ACK) {

                        Log.d("Toolsutils", "R.string.bluetooth_callback_success:");

                    } else {
                        Log.d("Toolsutils", "R.string.bluetooth_callback_fail:");
                    }
                }
            } else {
                dataByte = new byte[0];
            }
        }
        return dataByte;
    }


    /**
     * Replaces the single shared listener for every later call. Passing null makes later callback
     * branches throw.
     */
    public static void setWaterAdminListener(OnWaterAdminListener listener) {
        onWaterAdminListener = listener;
    }
}
