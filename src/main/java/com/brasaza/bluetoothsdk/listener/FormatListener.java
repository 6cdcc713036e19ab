/*
 * DeviceKeyManager posts the outcome of each format reply to it.
 */
package com.brasaza.bluetoothsdk.listener;

/**
 * 格式化结果回调，在主线程回调
 */
public interface FormatListener {

    void onFormatFail(String msg, int code);

    void onFormatSuccess(String msg);
}
