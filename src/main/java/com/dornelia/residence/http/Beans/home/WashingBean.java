/*
 * Private fields with getters only: with no setters or constructor, the values can be set only by
 * reflection, as JSON parsing does, and any unset one stays null or 0.
 */
package com.dornelia.residence.http.Beans.home;

/**
 * One nearby device in the shower, purifier, washer and hair-dryer lists.
 */
public class WashingBean {
    private String sbm;
    private String name;
    private String address;
    private String mac;
    /**
     * A String, not a number, so comparing or sorting devices by distance needs parsing first.
     */
    private String distance;
    private String deviceStatus;//设备状态 0 故障/离线 1 可用 2 使用中
    private int register;//1 已登记
    private String workStatus;

    public String getSbm() {
        return sbm;
    }

    public String getName() {
        return name;
    }

    public String getAddress() {
        return address;
    }

    public String getMac() {
        return mac;
    }

    public String getDistance() {
        return distance;
    }

    public String getDeviceStatus() {
        return deviceStatus;
    }

    public int getRegister() {
        return register;
    }

    public String getWorkStatus() {
        return workStatus;
    }
}
