/*
 * Serializable record that groups identifier, status, project, money and charging fields for one
 * item, all stored as given. Every field has a matching getter and setter that only assigns or
 * returns the value, with no validation. A field therefore stays null, or 0 for the int fields,
 * until something sets it. All fields are Strings or ints, so Java serialization of an instance
 * needs nothing beyond the Serializable marker. Money and usage figures are kept as text, so any
 * arithmetic on them needs parsing by the caller.
 */
package com.dornelia.residence.http.Beans.home;

import java.io.Serializable;

public class DeviceInfoBean implements Serializable {
    private String consumption;//来自水表的消费公里数
    /**
     * orderMoney and money are separate String fields, and nothing here relates one to the other
     * or checks that either holds a number.
     */
    private String orderMoney;
    private String myOderId;
    private String type;
    private String sbm;
    private String fsbm;
    private String sn;
    private String deviceStatus;
    /**
     * projectId, activation and register are the only int fields; each reads 0 until its setter
     * runs, which cannot be told apart from an explicit 0.
     */
    private int projectId;
    private String projectName;
    private String name;
    private int activation;
    private String time;
    private String unit;
    private String money;
    private String status_description;
    private int register;
    /**
     * id is a String even though projectId is an int, so the two identifiers cannot be compared
     * without conversion.
     */
    private String id;
    private String address;
    private String mac;
    private String imei;
    private String wlcpbm;
    private String wlcpmc;
    private String txmzwllx;
    private String ppbm;
    private String ppmc;
    private String cplx;
    private String sblx;
    /**
     * The m-prefixed fields keep a lowercase letter right after get and set (getmCode, setmCode),
     * so JavaBeans introspection maps getmCode to property mCode, matching the field; a getter
     * named getMCode would map to MCode instead.
     */
    private String mCode;
    private String mMachineRand;//充值随机码
    private String prcCharge;//充值时间
    /**
     * Stored as a String rather than a boolean, so the values meaning yes and no are whatever the
     * source supplies, and no conversion happens here.
     */
    private String payfirst;//是否先付款后用电

    public String getPayfirst() {
        return payfirst;
    }

    public void setPayfirst(String payfirst) {
        this.payfirst = payfirst;
    }

    public String getConsumption() {
        return consumption;
    }

    public void setConsumption(String consumption) {
        this.consumption = consumption;
    }

    public String getOrderMoney() {
        return orderMoney;
    }

    public void setOrderMoney(String orderMoney) {
        this.orderMoney = orderMoney;
    }

    public String getMyOderId() {
        return myOderId;
    }

    public void setMyOderId(String myOderId) {
        this.myOderId = myOderId;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * Same naming rule as getmCode: introspection resolves this to property mMachineRand.
     */
    public String getmMachineRand() {
        return mMachineRand;
    }

    public void setmMachineRand(String mMachineRand) {
        this.mMachineRand = mMachineRand;
    }

    public String getmCode() {
        return mCode;
    }

    public void setmCode(String mCode) {
        this.mCode = mCode;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * The underscore carries into the accessor name, so introspection decapitalizes
     * Status_description to status_description, the field name.
     */
    public String getStatus_description() {
        return status_description;
    }

    public void setStatus_description(String status_description) {
        this.status_description = status_description;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPpbm() {
        return ppbm;
    }

    public void setPpbm(String ppbm) {
        this.ppbm = ppbm;
    }

    public String getPpmc() {
        return ppmc;
    }

    public void setPpmc(String ppmc) {
        this.ppmc = ppmc;
    }

    public String getCplx() {
        return cplx;
    }

    public void setCplx(String cplx) {
        this.cplx = cplx;
    }

    public String getWlcpbm() {
        return wlcpbm;
    }

    public void setWlcpbm(String wlcpbm) {
        this.wlcpbm = wlcpbm;
    }

    public String getWlcpmc() {
        return wlcpmc;
    }

    public void setWlcpmc(String wlcpmc) {
        this.wlcpmc = wlcpmc;
    }

    public String getSblx() {
        return sblx;
    }

    public void setSblx(String sblx) {
        this.sblx = sblx;
    }

    public String getSbm() {
        return sbm;
    }

    public void setSbm(String sbm) {
        this.sbm = sbm;
    }

    public String getFsbm() {
        return fsbm;
    }

    public void setFsbm(String fsbm) {
        this.fsbm = fsbm;
    }

    public String getSn() {
        return sn;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public String getTxmzwllx() {
        return txmzwllx;
    }

    public void setTxmzwllx(String txmzwllx) {
        this.txmzwllx = txmzwllx;
    }

    public String getImei() {
        return imei;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public String getDeviceStatus() {
        return deviceStatus;
    }

    public void setDeviceStatus(String deviceStatus) {
        this.deviceStatus = deviceStatus;
    }

    /**
     * Returns 0 when never set.
     */
    public int getActivation() {
        return activation;
    }

    public void setActivation(int activation) {
        this.activation = activation;
    }

    public int getProjectId() {
        return projectId;
    }

    public void setProjectId(int projectId) {
        this.projectId = projectId;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public int getRegister() {
        return register;
    }

    public void setRegister(int register) {
        this.register = register;
    }

    public String getProjectName() {
        return projectName;
    }

    public void setProjectName(String projectName) {
        this.projectName = projectName;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getPrcCharge() {
        return prcCharge;
    }

    public void setPrcCharge(String prcCharge) {
        this.prcCharge = prcCharge;
    }

}
