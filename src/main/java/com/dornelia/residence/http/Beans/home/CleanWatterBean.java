/*
 * Serializable holder of four string values, each set and read unchanged through a plain getter
 * and setter pair.
 */
package com.dornelia.residence.http.Beans.home;

import java.io.Serializable;

public class CleanWatterBean implements Serializable {
    private String type;
    /**
     * Kept as a String, so any date or time format is left to whoever fills and reads it, and
     * nothing here parses it.
     */
    private String lastOpenDatetime;
    private String machineData;
    private String orderid;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getLastOpenDatetime() {
        return lastOpenDatetime;
    }

    public void setLastOpenDatetime(String lastOpenDatetime) {
        this.lastOpenDatetime = lastOpenDatetime;
    }

    public String getMachineData() {
        return machineData;
    }

    public void setMachineData(String machineData) {
        this.machineData = machineData;
    }

    public String getOrderid() {
        return orderid;
    }

    public void setOrderid(String orderid) {
        this.orderid = orderid;
    }
}
