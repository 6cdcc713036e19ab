/*
 * Immutable; BluetoothSDK passes the address to getRemoteDevice, where a malformed one ends in
 * code 103.
 */
package com.brasaza.bluetoothsdk.model;

/**
 * SDK 使用的设备描述：名称和地址（MAC，带冒号）；信号强度不保存
 */
public class BluetoothDevice {

    private String name;
    private String address;

    public BluetoothDevice(String name, String address, int rssi) {
        this.name = name;
        this.address = address;
    }

    public String getName() {
        return name;
    }

    public String getAddress() {
        return address;
    }
}
