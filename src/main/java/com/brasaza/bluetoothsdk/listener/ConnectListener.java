/*
 * BluetoothSDK calls onStartConnect first, then one outcome: failure codes 101, 102, 104, 105 or a
 * GATT status, or exception 103.
 */
package com.brasaza.bluetoothsdk.listener;

import com.brasaza.bluetoothsdk.model.BluetoothDevice;

/**
 * 连接状态回调
 */
public interface ConnectListener {

    void onStartConnect(BluetoothDevice bluetoothDevice);

    void onConnectException(BluetoothDevice bluetoothDevice, String msg, int code);

    void onConnectFail(BluetoothDevice bluetoothDevice, String msg, int code);

    void onConnectSuccess(BluetoothDevice bluetoothDevice);
}
