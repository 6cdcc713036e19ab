package com.dornelia.residence.http.Beans.home;

/**
 * The device a scanned sbm code belongs to. type "1" washer, "6" hair dryer.
 */
public class CaptureBean {
    private int register;
    private String deviceStatus;
    /**
     * A string: compare with "1" or "6", not as a number.
     */
    private String type;
    private String sbm;
    private String address;

    public int getRegister() {
        return register;
    }

    public String getDeviceStatus() {
        return deviceStatus;
    }

    public String getType() {
        return type;
    }

    public String getSbm() {
        return sbm;
    }

    public String getAddress() {
        return address;
    }
}
