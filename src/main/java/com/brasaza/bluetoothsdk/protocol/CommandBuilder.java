/*
 * Builds hex-string command frames in two formats. 5A-headed plain frames end in a one-byte sum
 * checksum over the whole frame. A5-headed frames pass their bytes through FrameCipher.XOR with
 * two random one-byte keys, shift them by 0xAA, add a length byte and a checksum, and are escaped
 * last. The static keyA and keyB hold the keys of the most recent A5 frame, and isValidFrame
 * checks a received frame against them, so a frame must be built before replies can validate. The
 * other helpers join parts after empty checks and pad numbers to fixed-width hex, using FFFF when
 * a value needs more than four digits.
 */
package com.brasaza.bluetoothsdk.protocol;

import com.brasaza.bluetoothsdk.BluetoothSDK;
import com.brasaza.bluetoothsdk.utils.StringUtils;

/**
 * 命令生成器
 */
public class CommandBuilder {

    /**
     * Keys of the last frame built by buildEncryptedFrame, shared by all callers, so each new
     * build replaces what isValidFrame compares against; before any build they are null and
     * isValidFrame returns false.
     */
    private static String keyA;
    private static String keyB;

    /**
     * 16进制转10进制
     *
     * @param value 16进制字符串
     * @return int 10进制值
     */
    public static int hexToInt(String value) {
        // Empty input yields 0; anything that is not hex makes parseInt throw
        // NumberFormatException.
        if (StringUtils.isNotEmpty(value)) {
            return Integer.parseInt(value, 16);
        } else {
            return 0;
        }
    }

    /**
     * 生成带随机密钥的F0加密命令
     *
     * @return String 转义后的命令
     */
    public static String buildRandomFrame() {
        // Each key is one random byte, written as two uppercase hex characters.
        String secretKeyA = RandomCodeGenerator.randomHexString(2);
        String secretKeyB = RandomCodeGenerator.randomHexString(2);
        // Escaping is the last step, so the length byte and checksum inside the frame describe the
        // unescaped bytes.
        return escapeFrame(buildEncryptedFrame(secretKeyA, secretKeyB, "F0", ""));
    }

    /**
     * 生成完整命令串
     *
     * @param userId 为0时填充FFFFFFFF
     * @return 大写的命令串
     */
    public static String buildCommand(int userId) {
        // Layout: 5A, BluetoothSDK.CODE, six FF bytes, 1212, the four-byte user ID, six random
        // bytes, three FF bytes, two random bytes, then a sum checksum over everything before it.
        StringBuilder sb = new StringBuilder();
        sb.append("5A");
        sb.append(BluetoothSDK.CODE);
        sb.append("FFFFFFFFFFFF");
        sb.append("1212");
        if (userId == 0) {
            sb.append("FFFFFFFF");
        } else {
            // A non-zero ID becomes eight hex digits, e.g. 255 gives 000000ff, which is
            // upper-cased at the end; a negative ID already has eight digits in two's complement.
            sb.append(toPaddedHex(userId));
        }
        sb.append(RandomCodeGenerator.randomHexString(12));
        sb.append("FFFFFF");
        sb.append(RandomCodeGenerator.randomHexString(4));
        // The checksum is taken before upper-casing, and because hexToInt reads lowercase digits
        // too, the sum is the same.
        sb.append(calcChecksum(sb.toString()));
        return sb.toString().toUpperCase();
    }

    /**
     * 字符串拼接
     *
     * @param lastStr 拼接的字符串
     * @param length  未使用
     * @param content 要追加到的字符串
     * @param appStr  后面追加的字符串
     * @return 任一字符串为空时返回空串
     */
    public static String concatParts(String lastStr, int length, String content, String appStr) {
        if (StringUtils.isEmpty(lastStr))
            return "";
        if (StringUtils.isEmpty(content)) {
            return "";
        }
        if (StringUtils.isEmpty(appStr))
            return "";

        return lastStr + content + appStr;
    }

    /**
     * 两个HEX值相减，返回低字节的HEX值
     *
     * @param startNumber 被减数
     * @param minusNumber 减数
     * @return 返回HEX值，长度为奇数时返回00
     */
    public static String subtractHexBytes(String startNumber, String minusNumber) {
        // Subtracts modulo 256 and keeps the low byte: 0A minus AA is -160, whose hex ffffff60 is
        // cut to 60. This undoes the 0xAA that calcChecksum adds in buildEncryptedFrame; any
        // odd-length operand returns 00.
        String hex = "00";
        if (startNumber.length() % 2 == 0 && minusNumber.length() % 2 == 0) {
            hex = Integer.toHexString(hexToInt(startNumber) - hexToInt(minusNumber)).toUpperCase();
            // A single digit is padded, e.g. 05 minus 00 gives 5, which is returned as 05.
            if (hex.length() == 1) {
                hex = "0" + hex;
            } else if (hex.length() > 2) {
                hex = hex.substring(hex.length() - 2);
            }
        }
        return hex;
    }

    /**
     * 拼装带随机数的金额命令
     *
     * @param secretKey 密钥
     * @param operator  操作符
     * @param money     金额，乘以100后转为HEX
     * @return 任一参数为空时返回空串
     */
    public static String buildValueFrame(String secretKey, String operator, String money) {
        // The serial number is one random byte, drawn before the empty checks.
        String serialNumber = RandomCodeGenerator.randomHexString(2);
        String val = "";
        if (StringUtils.isEmpty(secretKey))
            return "";
        if (StringUtils.isEmpty(operator))
            return "";
        if (StringUtils.isEmpty(money))
            return "";
        // money is parsed as a decimal integer and scaled by 100, e.g. 12 becomes 1200, hex 4b0,
        // padded to 04b0 in lowercase; 656 and up, or any negative amount, needs more than four
        // digits and becomes FFFF.
        val = Integer.toHexString(Integer.parseInt(money) * 100);
        if (val.length() == 1)
            val = "000" + val;
        else if (val.length() == 2)
            val = "00" + val;
        else if (val.length() == 3)
            val = "0" + val;
        else if (val.length() > 4)
            val = "FFFF";
        return secretKey + operator + serialNumber + val;
    }

    /**
     * 拼接完整包
     *
     * @param secretKey          密钥
     * @param operator           操作符
     * @param serialNumber       流水号
     * @param allocateMoney      填充为8位HEX
     * @param length             填充为4位HEX，超出时为FFFF
     * @param protocolPacketTail 包尾
     * @return 任一字符串为空时返回空串
     */
    public static String buildPacket(String secretKey, String operator, String serialNumber,
                                     int allocateMoney, int length, String protocolPacketTail) {
        // allocateMoney is not checked, so 0 becomes 00000000; a negative amount already yields
        // eight two's-complement digits.
        String allocateMoneyStr = "";
        if (StringUtils.isEmpty(secretKey))
            return "";
        if (StringUtils.isEmpty(operator))
            return "";
        if (StringUtils.isEmpty(serialNumber))
            return "";
        if (StringUtils.isEmpty(protocolPacketTail))
            return "";
        allocateMoneyStr = Integer.toHexString(allocateMoney);
        if (allocateMoneyStr.length() == 1)
            allocateMoneyStr = "0000000" + allocateMoneyStr;
        else if (allocateMoneyStr.length() == 2)
            allocateMoneyStr = "000000" + allocateMoneyStr;
        else if (allocateMoneyStr.length() == 3)
            allocateMoneyStr = "00000" + allocateMoneyStr;
        else if (allocateMoneyStr.length() == 4)
            allocateMoneyStr = "0000" + allocateMoneyStr;
        else if (allocateMoneyStr.length() == 5)
            allocateMoneyStr = "000" + allocateMoneyStr;
        else if (allocateMoneyStr.length() == 6)
            allocateMoneyStr = "00" + allocateMoneyStr;
        else if (allocateMoneyStr.length() == 7)
            allocateMoneyStr = "0" + allocateMoneyStr;

        // length is padded to four hex digits, e.g. 300 gives 012c; five or more digits, which
        // includes any negative length, become FFFF.
        String serialLength = Integer.toHexString(length);
        if (serialLength.length() == 1)
            serialLength = "000" + serialLength;
        else if (serialLength.length() == 2)
            serialLength = "00" + serialLength;
        else if (serialLength.length() == 3)
            serialLength = "0" + serialLength;
        else if (serialLength.length() > 4)
            serialLength = "FFFF";

        return secretKey + operator + serialNumber +
                allocateMoneyStr + serialLength + protocolPacketTail;
    }

    /**
     * 生成A5开头的加密命令，并记录本次使用的密钥
     *
     * @param secretKeyA ：密钥A
     * @param secretKeyB ：密钥B
     * @param cmd        ：命令字
     * @param data       ：附加数据，长度为奇数时忽略
     * @return 大写的命令
     */
    private static String buildEncryptedFrame(String secretKeyA, String secretKeyB, String cmd, String data) {
        // Frame layout before escaping: A5, one length byte, keyA, keyB, two encoded FF bytes, the
        // encoded command, the optional payload and a checksum.
        String head = "A5";
        keyA = secretKeyA;
        keyB = secretKeyB;
        String encodedFf1;
        String encodedFf2;
        String encodedCmd;
        String payload;
        FrameCipher frameCipher = new FrameCipher();
        if (cmd.equals("F0")) {
            // FF, FF and the command byte are each passed through FrameCipher.XOR with keyA and
            // then with keyB.
            encodedFf1 = frameCipher.XOR(frameCipher.XOR("FF", secretKeyA), secretKeyB);
            encodedFf2 = frameCipher.XOR(frameCipher.XOR("FF", secretKeyA), secretKeyB);
            encodedCmd = frameCipher.XOR(frameCipher.XOR(cmd, secretKeyA), secretKeyB);
        } else {
            encodedFf1 = frameCipher.XOR(frameCipher.XOR("FF", secretKeyA), secretKeyB);
            encodedFf2 = frameCipher.XOR(frameCipher.XOR("FF", secretKeyA), secretKeyB);
            encodedCmd = frameCipher.XOR(frameCipher.XOR(cmd, secretKeyA), secretKeyB);
        }
        // calcChecksum on a one-byte value followed by AA adds 0xAA modulo 256, e.g. 60 becomes
        // 0A; subtractHexBytes reverses this when the frame is read back.
        encodedFf1 = calcChecksum(encodedFf1 + "AA");
        encodedFf2 = calcChecksum(encodedFf2 + "AA");
        encodedCmd = calcChecksum(encodedCmd + "AA");
        // A payload with an odd number of characters is dropped rather than sending half a byte.
        if (StringUtils.isNotEmpty(data) && data.length() % 2 == 0) {
            payload = data;
        } else {
            payload = "";
        }
        String encoded = secretKeyA + secretKeyB + encodedFf1 + encodedFf2 + encodedCmd + payload;
        // The checksum and the length exclude the A5 head and the length byte; with no payload the
        // encoded part is 10 characters, so the length byte is 05.
        String checksum = calcChecksum(encoded);
        String datLen = Integer.toHexString(encoded.length() / 2).toUpperCase();
        if (datLen.length() == 1)
            datLen = "0".concat(datLen);
        String command = head + datLen + encoded + checksum;
        return command.toUpperCase().replace(" ", "");
    }

    /**
     * Zero-pads to eight lowercase hex digits, e.g. 4096 gives 00001000; no int needs more than
     * eight digits.
     */
    private static String toPaddedHex(int number) {
        String hex = Integer.toHexString(number);
        if (hex.length() == 1) {
            hex = "0000000" + hex;
        } else if (hex.length() == 2) {
            hex = "000000" + hex;
        } else if (hex.length() == 3) {
            hex = "00000" + hex;
        } else if (hex.length() == 4) {
            hex = "0000" + hex;
        } else if (hex.length() == 5) {
            hex = "000" + hex;
        } else if (hex.length() == 6) {
            hex = "00" + hex;
        } else if (hex.length() == 7) {
            hex = "0" + hex;
        }
        return hex;
    }

    /**
     * 计算校验位
     *
     * @param cmd 待计算命令
     * @return 校验位
     */
    public static String calcChecksum(String cmd) {
        // Sums the bytes modulo 256 and returns two uppercase hex characters, e.g. 5A01 gives 5B;
        // an empty string gives 00, as does any odd-length one.
        if (cmd.length() % 2 != 0) {
            return "00";
        }
        int total = 0;
        for (int i = 0; i < cmd.length(); i += 2) {
            total += hexToInt(cmd.substring(i, i + 2));
        }
        String hex = Integer.toHexString(total % 256).toUpperCase();
        return hex.length() == 1 ? ("0" + hex) : hex;
    }

    /**
     * 拼接字符串
     *
     * @param lastStr :拼接的字符串
     * @param content :要追加到的字符串
     * @param appStr  :后面追加的字符串
     * @return 任一字符串为空时返回空串
     */
    public static String concatNonEmpty(String lastStr, String content, String appStr) {
        // Same rule as concatParts, but without the length parameter: any empty part gives an
        // empty result.
        if (StringUtils.isEmpty(lastStr))
            return "";

        if (StringUtils.isEmpty(content)) {
            return "";
        }
        if (StringUtils.isEmpty(appStr))
            return "";

        return lastStr + content + appStr;
    }

    /**
     * 拼接字符串
     *
     * @param str :拼接的字符串
     * @return 追加12位随机码后的字符串
     */
    public static String appendRandomSuffix(String str) {
        // Appends six random bytes as twelve uppercase hex characters; an empty str gives an empty
        // result.
        String appStr = RandomCodeGenerator.randomHexString(12);

        if (StringUtils.isEmpty(str))
            return "";

        if (StringUtils.isEmpty(appStr))
            return "";

        return str + appStr;
    }

    /**
     * 拼接字符串，appStr 可为空
     *
     * @param lastStr :拼接的字符串
     * @param content :要追加到的字符串
     * @param appStr  :后面追加的字符串
     * @return 前两个字符串任一为空时返回空串
     */
    public static String concatIfNotEmpty(String lastStr, String content, String appStr) {
        // Unlike concatNonEmpty, appStr is not checked, so an empty appStr simply yields lastStr
        // plus content.
        if (StringUtils.isEmpty(lastStr))
            return "";

        if (StringUtils.isEmpty(content)) {
            return "";
        }

        return lastStr + content + appStr;
    }

    /**
     * 随机数
     *
     * @param lastStr 拼接的字符串
     * @return 追加12位和2位随机码后的字符串
     */
    public static String appendRandomTail(String lastStr) {
        // Fourteen random hex characters, seven bytes, are appended in total: twelve and then two.
        String content = RandomCodeGenerator.randomHexString(12);
        String appStr = RandomCodeGenerator.randomHexString(2);

        if (StringUtils.isEmpty(lastStr))
            return "";

        if (StringUtils.isEmpty(content)) {
            return "";
        }
        if (StringUtils.isEmpty(appStr))
            return "";

        return lastStr + content + appStr;

    }

    /**
     * 拼接字符串
     *
     * @param lastStr :拼接的字符串
     * @param content :要追加到的字符串
     * @param appStr  :后面追加的字符串
     * @return 任一字符串为空时返回空串
     */
    public static String concatAllNonEmpty(String lastStr, String content, String appStr) {
        if (StringUtils.isEmpty(lastStr))
            return "";

        if (StringUtils.isEmpty(content)) {
            return "";
        }
        if (StringUtils.isEmpty(appStr))
            return "";

        return lastStr + content + appStr;
    }

    /**
     * 判断是否为加密命令并且加密是否正确
     *
     * @param frame 收到的命令
     * @return 是否有效
     */
    public static boolean isValidFrame(String frame) {
        // At least 24 characters, twelve bytes, are required; lengths are counted on the string as
        // given, so escape sequences must already be removed.
        if (frame.length() < 24) {
            return false;
        }
        if (!frame.substring(0, 2).toUpperCase().equals("A5")) {
            return false;
        }
        // The length byte must equal the total bytes minus three (head, length byte and checksum),
        // e.g. a 24-character frame needs 09.
        if ((frame.length() / 2 - 3) != Integer.parseInt(frame.substring(2, 4), 16)) {
            return false;
        }
        FrameCipher frameCipher = new FrameCipher();
        // Recovers the bytes at positions 4 and 5 by removing the 0xAA shift and applying
        // FrameCipher.XOR with the bytes at positions 2 and 3.
        String decodedKeyA = frameCipher.XOR(subtractHexBytes(frame.substring(8, 10), "AA"),
                frameCipher.XOR(frame.substring(4, 6), frame.substring(6, 8)));
        String decodedKeyB = frameCipher.XOR(subtractHexBytes(frame.substring(10, 12), "AA"),
                frameCipher.XOR(frame.substring(4, 6), frame.substring(6, 8)));
        // Both results, upper-cased, must match the keys stored by the most recent
        // buildEncryptedFrame.
        if (!decodedKeyA.toUpperCase().equals(keyA) || !decodedKeyB.toUpperCase().equals(keyB)) {
            return false;
        }
        // As in buildEncryptedFrame, the checksum skips the head and the length byte.
        String checksum = calcChecksum(frame.substring(4, frame.length() - 2));
        String frameChecksum = frame.substring(frame.length() - 2, frame.length()).toUpperCase();
        return frameChecksum.equals(checksum);
    }

    /**
     * 拼接字符串，数值转为4位HEX
     *
     * @param operator  拼接的字符串
     * @param content   要追加到的字符串
     * @param switchCmd 十进制数值
     * @return 任一参数为空时返回空串
     */
    public static String buildHexValueFrame(String operator, String content, String switchCmd) {
        // switchCmd is decimal, e.g. 16 becomes hex 10, padded to 0010; values over 65535, or
        // negative, become FFFF.
        if (StringUtils.isEmpty(operator))
            return "";
        if (StringUtils.isEmpty(content))
            return "";
        if (StringUtils.isEmpty(switchCmd))
            return "";
        switchCmd = Integer.toHexString(Integer.parseInt(switchCmd));
        if (switchCmd.length() == 1)
            switchCmd = "000" + switchCmd;
        else if (switchCmd.length() == 2)
            switchCmd = "00" + switchCmd;
        else if (switchCmd.length() == 3)
            switchCmd = "0" + switchCmd;
        else if (switchCmd.length() > 4)
            switchCmd = "FFFF";
        return operator + content + switchCmd;
    }

    /**
     * 拼接字符串 with data，中间插入4位随机码
     *
     * @param lastStr    :拼接的字符串
     * @param content    :要追加到的字符串
     * @param sourceData :十进制数据
     * @return 任一参数为空时返回空串
     */
    public static String buildIndexedFrame(String lastStr, String content, String sourceData) {
        // Two random bytes sit between content and the value; sourceData is padded the same way as
        // in buildHexValueFrame, e.g. 300 gives 012c.
        String randomCode = RandomCodeGenerator.randomHexString(4);
        String hexValue;
        if (StringUtils.isEmpty(lastStr))
            return "";
        if (StringUtils.isEmpty(content)) {
            return "";
        }
        if (StringUtils.isEmpty(sourceData))
            return "";
        hexValue = Integer.toHexString(Integer.parseInt(sourceData));
        if (hexValue.length() == 1)
            hexValue = "000" + hexValue;
        else if (hexValue.length() == 2)
            hexValue = "00" + hexValue;
        else if (hexValue.length() == 3)
            hexValue = "0" + hexValue;
        else if (hexValue.length() > 4)
            hexValue = "FFFF";
        return lastStr + content + randomCode + hexValue;
    }

    /**
     * 拼接字符串，末尾追加2位随机码
     *
     * @param lastStr :拼接的字符串
     * @param content :要追加到的字符串
     * @param appStr  :后面追加的字符串
     * @return 任一字符串为空时返回空串
     */
    public static String buildFrameWithSuffix(String lastStr, String content, String appStr) {
        // Appends one random byte after the three parts; randomHexString(2) always yields two
        // characters, so only the inputs can lead to an empty result.
        String randomCode = RandomCodeGenerator.randomHexString(2);
        if (StringUtils.isEmpty(lastStr))
            return "";
        if (StringUtils.isEmpty(content)) {
            return "";
        }
        if (StringUtils.isEmpty(appStr))
            return "";
        if (StringUtils.isEmpty(randomCode))
            return "";
        return lastStr + content + appStr + randomCode;
    }

    /**
     * 生成完整命令串
     *
     * @param serialNumber 16位
     * @param cmdType      2位
     * @param commandData  32位
     * @return 完整报文，长度不符时返回空串
     */
    public static String buildFrameWithChecksum(String serialNumber, String cmdType, String commandData) {
        // A valid frame is 5A, 16 serial characters, 2 type characters and 32 data characters,
        // then a checksum over all of them including 5A. That makes 54 characters, with the type
        // at offsets 18 and 19, where AnalysisDataUtil and ReceivedDataHandler read the command
        // mark.
        String totalCommand = "";
        if (StringUtils.isEmpty(serialNumber)) {
            return totalCommand;
        }

        if (StringUtils.isEmpty(cmdType)) {
            return totalCommand;
        }
        if (StringUtils.isEmpty(commandData)) {
            return totalCommand;
        }
        if (serialNumber.length() == 16 && cmdType.length() == 2 && commandData.length() == 32) {
        } else {
            return totalCommand;
        }
        String command = "5A" + serialNumber + cmdType + commandData;
        return command + calcChecksum(command);
    }

    /**
     * 如果出现1BE7，则变为1B00E7；如果出现A5（首字节除外），则变为1BE7
     *
     * @param frame 待转义命令
     * @return 转义后的命令
     */
    private static String escapeFrame(String frame) {
        // Both passes start at the second byte, so the leading A5 is kept, and they scan whole
        // bytes only; an odd-length frame is returned unchanged.
        StringBuilder sb = new StringBuilder();
        sb.append(frame);
        if (sb.length() % 2 == 0) {
            // The 1BE7 to 1B00E7 pass must run first, or the 1BE7 written in place of each A5
            // would be escaped again. Re-reading sb.length() lets the loop cover bytes shifted by
            // an insert.
            for (int i = 1; i < sb.length() / 2; i++) {
                if (sb.substring(i * 2, i * 2 + 2).equals("1B"))
                    if (sb.length() >= i * 2 + 4)
                        if (sb.substring(i * 2 + 2, i * 2 + 4).equals("E7")) {
                            sb.insert(i * 2 + 2, "00");
                        }
            }
            // Example: A5051BE7A5 becomes A5051B00E7A5 after the first pass and A5051B00E71BE7
            // after this one; ReceivedDataHandler.unescapeFrame reverses it.
            for (int j = 1; j < sb.length() / 2; j++) {
                if (sb.substring(j * 2, j * 2 + 2).equals("A5")) {
                    sb.replace(j * 2, j * 2 + 2, "1BE7");
                }
            }
        }
        return sb.toString();
    }

}
