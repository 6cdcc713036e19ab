/*
 * Callbacks that AnalyTools invokes on the thread that parses the answer, one method per answer
 * command. Each receives a success flag taken from the answer's first data byte.
 */
package com.sollator.customizedbluetooth.utils;

/**
 * 用户端（用水）应答回调，由 AnalyTools 调用
 */
public interface WaterCodeListener {

    /**
     * 采集到的消费记录；consumeMoney 单位 1/1000 元
     */
    void caijishujuOnback(boolean success, String timeid, int productId, int deviceId, int accountId,
                          String accountType, int usercount, String ykMoney, String consumeMoney,
                          String rate, String mac);

    /**
     * value is the amount from answer bytes 1-4, or 0 when the answer is shorter than five bytes.
     */
    void jieshufeilvOnback(boolean success, int value);

    void xiafafeilvOnback(boolean success);

    void fanhuicunchuOnback(boolean success);

    /**
     * @param charge    0 空闲，1 使用中，3 有待采集的记录
     * @param productId 0 表示未登记
     */
    void chaxueNewshebeiOnback(boolean success, int charge, int deviceId, int productId, int accountId,
                               byte[] macBuffer, byte[] tacTimeBuffer, int macType, int lType,
                               int constype, int macTime);

    void startDeal(boolean success);

    void stopDeal(boolean success);
}
