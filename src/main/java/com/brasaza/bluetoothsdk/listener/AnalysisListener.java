/*
 * Filled by AnalysisDataUtil.analyze through BluetoothSDK.onAnalysisData.
 */
package com.brasaza.bluetoothsdk.listener;

/**
 * 设备应答解析结果：message 为说明，commandMark 为应答命令字
 */
public interface AnalysisListener {

    void onResult(String message, String commandMark);
}
