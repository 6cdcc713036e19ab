package com.brasaza.bluetoothsdk.model;

/**
 * SDK 使用的设备描述：名称、地址（MAC，带冒号）和信号强度
 */
public class BluetoothDevice {

    private String name;
    private String address;
    private int rssi;

    public BluetoothDevice(String name, String address, int rssi) {
        this.name = name;
        this.address = address;
        this.rssi = rssi;
    }

    public String getName() {
        return name;
    }

    public String getAddress() {
        return address;
    }

    public int getRssi() {
        return rssi;
    }
}
