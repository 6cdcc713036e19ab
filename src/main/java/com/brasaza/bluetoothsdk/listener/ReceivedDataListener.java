/*
 * Unlike DataListener, gets raw pieces, one per notification, before any framing or checks.
 */
package com.brasaza.bluetoothsdk.listener;

import com.brasaza.bluetoothsdk.model.BluetoothDevice;

/**
 * 蓝牙原始数据回调（每次通知一段 HEX）
 */
public interface ReceivedDataListener {

    void onReceivedData(BluetoothDevice bluetoothDevice, String msg);

    void onSendDataFail(BluetoothDevice bluetoothDevice, String errorMsg, int errorCode);
}
