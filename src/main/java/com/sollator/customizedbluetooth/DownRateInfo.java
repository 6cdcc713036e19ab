/*
 * Holds the rate parameters. CMDUtils.xiafafeilv writes them in declaration order after the
 * account, MAC and TAC bytes, with the time as 7 BCD bytes.
 */
package com.sollator.customizedbluetooth;

/**
 * 下发费率（开始用水）参数。金额单位 1/1000 元，时间单位见各字段。
 */
public class DownRateInfo {
    /** 消费时间 yyyyMMddHHmmss */
    public String ConsumeDT;
    public int UseCount;
    /** 预扣金额 */
    public int PerMoney;
    public int ParaTypeID;
    public int Rate1;
    public int Rate2;
    public int Rate3;
    /** 最小计费时间（分钟） */
    public int MinTime;
    public int MinMoney;
    public int MinChargeUnit;
    public int ChargeMethod;
    /** 自动断开时间（毫秒） */
    public int AutoDisConTime;
}
