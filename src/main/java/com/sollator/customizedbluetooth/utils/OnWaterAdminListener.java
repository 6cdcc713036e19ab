package com.sollator.customizedbluetooth.utils;

/**
 * 管理端（设备登记）应答回调，由 AnalyAdminTools 调用
 */
public interface OnWaterAdminListener {

    void qingchushebeiOnback(boolean isSuccess, int productId, int deviceId);

    void xiafaxiangmuOnback(boolean isSuccess, int productId, int deviceId);

    /**
     * @param size       查询应答数据长度（23/28/48）
     * @param waterValue 28 字节应答中的第 23 字节
     */
    void chaxueshebeiOnback(boolean isSuccess, int size, int waterValue);

    /**
     * Success only; under the protocol the reply to this command carries just the status byte.
     */
    void settingDeciveType(boolean isSuccess);
}
