/*
 * Holds the start-deal parameters. CMDUtils.dealStart writes them in declaration order, splitting
 * MacType on '&' into two one-byte values.
 */
package com.sollator.customizedbluetooth;

/**
 * 开始交易参数
 */
public class DealRateInfo {
    /** 交易时间 yyyyMMddHHmmss */
    public String timeId;
    public int usecount;
    /** 设备类型 "大类&小类" */
    public String MacType;
    public int Constype;
    public int ykMoney;
    public int YkTimes;
    public int WRate1;
    public int ChargeMethod;
    public int MinChargeUnit;
    public int AutoDisConTime;
    public int ERate1;
    public int GRate1;
    public int ERate2;
    public int Grate2;
    public int ERate3;
    public int Grate3;
    public int fullw;
    public int fullTime;
}
