/*
 * Turns incoming Bluetooth hex chunks into complete reply frames and dispatches them to a
 * DataListener. onReceivedData first reassembles the chunks, either as 5A frames of a fixed 54
 * characters or as escaped A5 frames sized by their length byte, and keeps partial frames in
 * fields between calls. A finished frame must pass a sum checksum. commandType, set before the
 * reply arrives, then decides whether the frame is decrypted and forwarded, handed to
 * DeviceKeyManager, or decoded as an error code. Without a DataListener nothing is delivered.
 */
package com.brasaza.bluetoothsdk.protocol;

import com.brasaza.bluetoothsdk.listener.DataListener;
import com.brasaza.bluetoothsdk.listener.ReceivedDataListener;
import com.brasaza.bluetoothsdk.model.BluetoothDevice;
import com.brasaza.bluetoothsdk.request.DeviceKeyManager;
import com.brasaza.bluetoothsdk.utils.StringUtils;

/**
 * 管理处理蓝牙返回数据
 *
 */
public class ReceivedDataHandler implements ReceivedDataListener {

    /**
     * Chosen through setCommandType; decides how onReceivedData routes a checked frame.
     */
    private CommandType commandType;
    private boolean enabled = false;
    /**
     * Partial 5A frame; null when none is being collected.
     */
    private StringBuilder pendingFrame;
    /**
     * Characters still missing from the A5 frame in frameBuffer, measured after unescaping.
     */
    private int expectedRemaining = 0;
    /**
     * Partial A5 frame, kept escaped exactly as received; null when none is in progress.
     */
    private StringBuilder frameBuffer;
    private DataListener dataListener;
    /**
     * Characters still missing from pendingFrame; -1 means no 5A frame is in progress.
     */
    private int remainingLength = -1;

    private String selectAssembler(String data) {
        // 未在组装A5数据，且此次数据不是A5开头或5A数据尚未收完时，按5A协议组装
        if (frameBuffer == null && (!data.toUpperCase().startsWith("A5") || remainingLength > 0)) {
            return assemble5AFrame(data);
        }
        return assembleA5Frame(data);
    }

    /**
     * 处理设备返回的错误码
     *
     * @param bluetoothDevice 设备
     * @param text            返回数据
     */
    private void handleErrorCode(BluetoothDevice bluetoothDevice, String text) {
        // The error code is the byte at character offsets 44 and 45, read as hex; values outside 1
        // to 7 share one generic message but keep their numeric code.
        int errorCode = Integer.parseInt(text.substring(44, 46), 16);
        String errorMsg;
        switch (errorCode) {
            case 1:
                errorMsg = "帧头错误";
                break;
            case 2:
                errorMsg = "客户代码错误";
                break;
            case 3:
                errorMsg = "SN与本机不符";
                break;
            case 4:
                errorMsg = "控制字错误";
                break;
            case 5:
                errorMsg = "校验不通过";
                break;
            case 6:
                errorMsg = "解密错误";
                break;
            case 7:
                errorMsg = "执行条件不符";
                break;
            default:
                errorMsg = "其他错误";
                break;
        }
        dataListener.onSendDataFail(bluetoothDevice, errorMsg, errorCode);
    }

    /**
     * 组装 A5 协议
     *
     * @return 组装完成的数据，未完成时返回空串
     */
    private String assembleA5Frame(String text) {
        // A chunk starting with A5 always starts a new frame and discards any partial one; a chunk
        // that arrives with no frame in progress is dropped.
        if (text.startsWith("A5")) {
            frameBuffer = new StringBuilder();
            frameBuffer.append(text);
        } else if (frameBuffer != null) {
            // 叠加数据
            frameBuffer.append(text);
        }
        if (null != frameBuffer && frameBuffer.length() >= 4) {
            // 还原转义字符后计算剩余长度（缓冲区保留原样，只在收齐时还原一次）
            String unescapedFrame = unescapeFrame(frameBuffer.toString());
            // The full frame is the length byte times two plus 6 characters for head, length byte
            // and checksum. For example, length 05 needs 16 characters, so after 10 have arrived
            // expectedRemaining is 6 and nothing is returned yet.
            expectedRemaining = (Integer.parseInt(unescapedFrame.substring(2, 4), 16)) * 2 + 6 - unescapedFrame.length();
        }
        // A frame that overshoots its length is still returned whole, and the buffer is cleared
        // for the next frame.
        if (expectedRemaining <= 0 && null != frameBuffer) {
            // 达到最小长度，将value赋值给frame
            text = unescapeFrame(frameBuffer.toString());
            frameBuffer = null;
        } else {
            text = "";
        }
        return text;
    }

    /**
     * 还原转义字符：1BE7变为A5，1B00E7变为1BE7
     *
     * @param frame 待还原的数据
     * @return 还原后的数据
     */
    private static String unescapeFrame(String frame) {
        // The 1BE7 to A5 pass must run before the 1B00E7 pass, or the 1BE7 restored by the second
        // pass would wrongly become A5. Both passes skip the first byte and stay on byte
        // boundaries, e.g. A5051B00E71BE7 becomes A5051B00E7A5 and then A5051BE7A5.
        StringBuilder sb = new StringBuilder();
        sb.append(frame);
        if (frame.length() % 2 == 0) {
            for (int i = 1; i < sb.length() / 2 - 1; i++) {
                if (sb.substring(i * 2, i * 2 + 2).equals("1B")
                        && sb.substring(i * 2 + 2, i * 2 + 4).equals("E7")) {
                    sb.replace(i * 2, i * 2 + 4, "A5");
                }
            }
            for (int j = 1; j < sb.length() / 2 - 2; j++) {
                if (sb.substring(j * 2, j * 2 + 2).equals("1B")
                        && sb.substring(j * 2 + 2, j * 2 + 4).equals("00")
                        && sb.substring(j * 2 + 4, j * 2 + 6).equals("E7")) {
                    sb.replace(j * 2, j * 2 + 6, "1BE7");
                }
            }
            frame = sb.toString();
        }
        return frame;
    }

    /**
     * 获取 5A 协议
     *
     * @return 组装完成的数据，未完成时返回空串
     */
    private String assemble5AFrame(String text) {
        if (StringUtils.isNotEmpty(text)) {
            // A 5A chunk starts a new frame and sets remainingLength to 54 minus its own length;
            // later chunks extend it, e.g. chunks of 40 and then 14 characters complete one frame
            // on the second call.
            if (text.startsWith("5A")) {
                remainingLength = 54;
                pendingFrame = new StringBuilder();
                pendingFrame.append(text);
                remainingLength = remainingLength - pendingFrame.length();
            } else if (pendingFrame != null) {
                // 叠加数据
                pendingFrame.append(text);
                remainingLength = remainingLength - text.length();
            }
            // Once 54 or more characters are held, the whole buffer is returned, even beyond 54,
            // and the state resets. With no 5A frame in progress, the chunk passes through
            // unchanged.
            if (pendingFrame != null && pendingFrame.length() >= 54) {
                // 达到最小长度，将value赋值给frame
                remainingLength = -1;
                text = pendingFrame.toString();
                pendingFrame = null;
            } else if (remainingLength < 0) {
                // 原样返回此次数据
            } else {
                text = "";
            }
        } else {
            text = "";
        }
        return text;
    }

    private boolean verifyChecksum(String text) {
        // Accepts the last byte if it equals the sum of all earlier bytes, as in 5A frames, or the
        // sum of the bytes after the first two, as in A5 frames, whose checksum skips the head and
        // the length byte.
        if (StringUtils.isEmpty(text)) {
            return false;
        }
        if (text.length() < 8) {
            return false;
        }
        String checkA = CommandBuilder.calcChecksum(text.substring(0, text.length() - 2));
        String checkB = CommandBuilder.calcChecksum(text.substring(4, text.length() - 2));
        if (text.substring(text.length() - 2).equals(checkA)) {
            return true;
        } else if (text.substring(text.length() - 2).equals(checkB)) {
            return true;
        }
        return false;
    }

    /**
     * 解密收到的数据
     *
     * @return 解密后的数据
     */
    private String decryptFrame(String text) {
        // Keeps the first eight characters, then decodes the seven bytes at character offsets 8 to
        // 21 the way isValidFrame decodes keys: remove the 0xAA shift, then apply FrameCipher.XOR
        // with the bytes at offsets 4 and 6. The rest is appended unchanged; a text of 20
        // characters or fewer is returned as it is.
        if (StringUtils.isNotEmpty(text)) {
            if (text.length() > 20) {
                String header = text.substring(0, 8);
                FrameCipher frameCipher = new FrameCipher();
                String decrypted = frameCipher.XOR(CommandBuilder.subtractHexBytes(text.substring(8, 10), "AA"), frameCipher.XOR(text.substring(4, 6), text.substring(6, 8))) + frameCipher.XOR(CommandBuilder.subtractHexBytes(text.substring(10, 12), "AA"), frameCipher.XOR(text.substring(4, 6), text.substring(6, 8))) + frameCipher.XOR(CommandBuilder.subtractHexBytes(text.substring(12, 14), "AA"), frameCipher.XOR(text.substring(4, 6), text.substring(6, 8))) + frameCipher.XOR(CommandBuilder.subtractHexBytes(text.substring(14, 16), "AA"), frameCipher.XOR(text.substring(4, 6), text.substring(6, 8))) + frameCipher.XOR(CommandBuilder.subtractHexBytes(text.substring(16, 18), "AA"), frameCipher.XOR(text.substring(4, 6), text.substring(6, 8))) + frameCipher.XOR(CommandBuilder.subtractHexBytes(text.substring(18, 20), "AA"), frameCipher.XOR(text.substring(4, 6), text.substring(6, 8))) + frameCipher.XOR(CommandBuilder.subtractHexBytes(text.substring(20, 22), "AA"), frameCipher.XOR(text.substring(4, 6), text.substring(6, 8))) + text.substring(22, text.length());
                text = header + decrypted;
            }
        }
        return text;
    }

    public CommandType getCommandType() {
        return commandType;
    }

    public void setCommandType(CommandType commandType) {
        // Drops any partial A5 frame so it cannot merge with replies to the new command; a partial
        // 5A frame is kept.
        frameBuffer = null;
        this.commandType = commandType;
    }

    public void setDataListener(DataListener dataListener) {
        this.dataListener = dataListener;
    }

    @Override
    public void onReceivedData(BluetoothDevice bluetoothDevice, String msg) {
        // A chunk that does not complete a frame gives an empty string and stops here.
        String frame = selectAssembler(msg);
        if (dataListener != null && StringUtils.isNotEmpty(frame)) {
            if (verifyChecksum(frame)) {
                // commandType is checked before the EE mark, so ffe and ffef0 replies, and f0
                // replies of 70 or more characters, skip error decoding; shorter f0 frames fall
                // through to the later checks.
                if (commandType == CommandType.f0 && frame.length() >= 70) {
                    frame = decryptFrame(frame);
                    dataListener.onReceivedData(bluetoothDevice, frame);
                } else if (commandType == CommandType.ffe || commandType == CommandType.ffef0) {
                    DeviceKeyManager.getInstance().handleData(frame);
                } else if (frame.length() > 44 && frame.substring(18, 20).toUpperCase().equals("EE")) {
                    handleErrorCode(bluetoothDevice, frame);
                } else {
                    // 54-character frames are forwarded as they are; any other length is decrypted
                    // first.
                    if (frame.length() != 54) {
                        frame = decryptFrame(frame);
                        dataListener.onReceivedData(bluetoothDevice, frame);
                    } else {
                        dataListener.onReceivedData(bluetoothDevice, frame);
                    }
                }
            } else {
                dataListener.onSendDataFail(bluetoothDevice, "设备返回数据校验出错", 203);
            }
        }
    }

    @Override
    public void onSendDataFail(BluetoothDevice bluetoothDevice, String errorMsg, int errorCode) {
        if (dataListener != null) {
            dataListener.onSendDataFail(bluetoothDevice, errorMsg, errorCode);
        }
    }
}
