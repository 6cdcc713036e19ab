/*
 * Holds the listener for the FE exchange: sendFormatCommand stores it and sends
 * buildFormatCommand's frame. handleData reads the reply's command and result bytes and posts the
 * outcome to the listener on the main thread. The listener stays set until it is replaced.
 */
package com.brasaza.bluetoothsdk.request;

import android.os.Handler;
import android.os.Looper;

import com.brasaza.bluetoothsdk.BluetoothSDK;
import com.brasaza.bluetoothsdk.listener.FormatListener;
import com.brasaza.bluetoothsdk.protocol.CommandBuilder;
import com.brasaza.bluetoothsdk.protocol.RandomCodeGenerator;

/**
 * 格式化命令（FE）：生成命令，并处理设备应答（ReceivedDataHandler 在 ffe 类型下转来）
 */
public class DeviceKeyManager {

    private static final DeviceKeyManager INSTANCE = new DeviceKeyManager();

    private FormatListener formatListener;

    private DeviceKeyManager() {
    }

    public static DeviceKeyManager getInstance() {
        return INSTANCE;
    }

    public void setFormatListener(FormatListener formatListener) {
        this.formatListener = formatListener;
    }

    /**
     * 5A 帧：客户代码 + 通配 SN，命令字 FE，数据为用户ID（4字节）+ 随机码 + FF 填充
     */
    public String buildFormatCommand(int userId) {
        // userId becomes eight uppercase hex digits, so 26 gives "0000001A", and a negative id
        // gives its two's-complement digits.
        String data = String.format("%08X", userId) + RandomCodeGenerator.randomHexString(12) + "FFFFFFFFFFFF";
        return CommandBuilder.buildFrameWithChecksum(BluetoothSDK.CODE + "FFFFFFFFFFFF", "FE", data);
    }

    /**
     * @param reply 校验通过的设备应答
     */
    public void handleData(String reply) {
        final FormatListener listener = formatListener;
        // Nothing is reported for a reply under 46 HEX characters or when no listener is set.
        if (listener == null || reply.length() < 46) {
            return;
        }
        final String cmd = reply.substring(18, 20).toUpperCase();
        // An EE reply carries its code at characters 44-45 and others at 20-21; FE with 00 there
        // succeeds, while FE with 03 fails with code 3.
        final int result = Integer.parseInt(cmd.equals("EE") ? reply.substring(44, 46) : reply.substring(20, 22), 16);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (cmd.equals("FE") && result == 0) {
                    listener.onFormatSuccess("格式化成功");
                } else {
                    listener.onFormatFail(cmd.equals("EE") ? "设备返回错误" : "格式化失败", result);
                }
            }
        });
    }
}
