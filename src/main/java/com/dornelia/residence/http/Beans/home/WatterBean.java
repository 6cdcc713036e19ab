/*
 * Serializable holder of eleven string values for an order against a chosen device, read and
 * written only through plain getter and setter pairs that assign without checks.
 */
package com.dornelia.residence.http.Beans.home;

import java.io.Serializable;

public class WatterBean implements Serializable{

    private String orderType;
    private String userId;
    private String orderNum;
    private String deviceSbm;
    /**
     * Money is text here, so a caller comparing or summing amounts must parse it first, and an
     * unset amount is null rather than zero.
     */
    private String orderMoney;
    private String address;//所选设备的地址
    private String yongliang;
    private String devicyType;
    /**
     * machineData and lastOpenDatetime share names and types with fields of CleanWatterBean, but
     * nothing in either class copies values between them.
     */
    private String machineData;
    private String lastOpenDatetime;
    /**
     * The accessors follow the field spelling exactly (getIsPayFirset), so introspection yields
     * property isPayFirset; because the value is a String, no boolean is-style getter applies.
     */
    private String isPayFirset;

    public String getIsPayFirset() {
        return isPayFirset;
    }

    public void setIsPayFirset(String isPayFirset) {
        this.isPayFirset = isPayFirset;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getMachineData() {
        return machineData;
    }

    public void setMachineData(String machineData) {
        this.machineData = machineData;
    }

    public String getLastOpenDatetime() {
        return lastOpenDatetime;
    }

    public void setLastOpenDatetime(String lastOpenDatetime) {
        this.lastOpenDatetime = lastOpenDatetime;
    }

    public String getDevicyType() {
        return devicyType;
    }

    public void setDevicyType(String devicyType) {
        this.devicyType = devicyType;
    }

    public String getYongliang() {
        return yongliang;
    }

    public void setYongliang(String yongliang) {
        this.yongliang = yongliang;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getOrderType() {
        return orderType;
    }

    public void setOrderType(String orderType) {
        this.orderType = orderType;
    }

    public String getOrderNum() {
        return orderNum;
    }

    public void setOrderNum(String orderNum) {
        this.orderNum = orderNum;
    }

    public String getDeviceSbm() {
        return deviceSbm;
    }

    public void setDeviceSbm(String deviceSbm) {
        this.deviceSbm = deviceSbm;
    }

    public String getOrderMoney() {
        return orderMoney;
    }

    public void setOrderMoney(String orderMoney) {
        this.orderMoney = orderMoney;
    }
}
