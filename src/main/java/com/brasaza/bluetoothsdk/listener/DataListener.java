/*
 * Passed on to ReceivedDataHandler; send failures come with codes such as 201 or 202.
 */
package com.brasaza.bluetoothsdk.listener;

import com.brasaza.bluetoothsdk.model.BluetoothDevice;

/**
 * 数据收发回调，收到的是校验通过、拼装完整的一帧（HEX）
 */
public interface DataListener {

    void onSendDataFail(BluetoothDevice bluetoothDevice, String errorMsg, int errorCode);

    void onReceivedData(BluetoothDevice bluetoothDevice, String data);
}
