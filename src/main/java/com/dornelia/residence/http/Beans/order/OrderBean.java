/*
 * Serializable holder for one order record: every field is a String with a plain getter and
 * setter, so nothing here parses, validates or converts values, and a null or blank string that is
 * set comes back unchanged. Amounts and times therefore reach callers as text. Any arithmetic or
 * date handling, with its own checks for empty or malformed input, happens wherever the values are
 * read. The Serializable marker lets instances be written and read with Java serialization.
 */
package com.dornelia.residence.http.Beans.order;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the runtime derives one from the class shape; adding,
 * removing or retyping a field changes it, and copies serialized with the older shape will not
 * read back.
 */
public class OrderBean implements Serializable {
    private String orderContent;
    private String orderid;
    private String deviceid;
    private String address;
    private String status;
    private String conponMoney; //优惠卷金额
    /**
     * creatTime, payTime and openTime hold whatever time text the producer supplies; no format is
     * enforced, so any comparison or ordering must parse them first.
     */
    private String creatTime;
    private String payTime;
    /**
     * orderMoney, payMoney, refundMoney and conponMoney are kept as text, and nothing here keeps
     * them consistent with one another; a refundMoney larger than payMoney, for example, is stored
     * exactly as given.
     */
    private String orderMoney;
    private String type;

    /**
     * Two fields share one declaration; each still has its own getter and setter below.
     */
    private String refundMoney,refundOrderid;
    private String advance;
    private String payMoney;

    private String mac;

    private String deposit;
    private String orderMobile;
    private String lease;
    private String ktinstall;
    private String realoney;
    private String registerMobile;
    private String wxorder;
    private String payfirst;
    /**
     * openTime's accessors come before its field declaration; Java resolves members across the
     * whole class body, so this order is legal and changes nothing.
     */
    public String getOpenTime() {
        return openTime;
    }

    public void setOpenTime(String openTime) {
        this.openTime = openTime;
    }

    private String openTime;

    public String getPayfirst() {
        return payfirst;
    }
    public void setPayfirst(String payfirst) {
        this.payfirst = payfirst;
    }

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public String getRefundMoney() {
        return refundMoney;
    }

    public void setRefundMoney(String refundMoney) {
        this.refundMoney = refundMoney;
    }

    public String getRefundOrderid() {
        return refundOrderid;
    }

    public void setRefundOrderid(String refundOrderid) {
        this.refundOrderid = refundOrderid;
    }

    public String getAdvance() {
        return advance;
    }

    public void setAdvance(String advance) {
        this.advance = advance;
    }

    public String getPayMoney() {
        return payMoney;
    }

    public void setPayMoney(String payMoney) {
        this.payMoney = payMoney;
    }

    public String getDeposit() {
        return deposit;
    }

    public void setDeposit(String deposit) {
        this.deposit = deposit;
    }

    public String getOrderMobile() {
        return orderMobile;
    }

    public void setOrderMobile(String orderMobile) {
        this.orderMobile = orderMobile;
    }

    public String getLease() {
        return lease;
    }

    public void setLease(String lease) {
        this.lease = lease;
    }

    public String getKtinstall() {
        return ktinstall;
    }

    public void setKtinstall(String ktinstall) {
        this.ktinstall = ktinstall;
    }

    public String getRealoney() {
        return realoney;
    }

    public void setRealoney(String realoney) {
        this.realoney = realoney;
    }

    public String getRegisterMobile() {
        return registerMobile;
    }

    public void setRegisterMobile(String registerMobile) {
        this.registerMobile = registerMobile;
    }

    public String getWxorder() {
        return wxorder;
    }

    public void setWxorder(String wxorder) {
        this.wxorder = wxorder;
    }

    public String getCreatTime() {
        return creatTime;
    }

    public void setCreatTime(String creatTime) {
        this.creatTime = creatTime;
    }

    public String getPayTime() {
        return payTime;
    }

    public void setPayTime(String payTime) {
        this.payTime = payTime;
    }

    public String getOrderMoney() {
        return orderMoney;
    }

    public void setOrderMoney(String orderMoney) {
        this.orderMoney = orderMoney;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getOrderContent() {
        return orderContent;
    }

    public void setOrderContent(String orderContent) {
        this.orderContent = orderContent;
    }

    public String getOrderid() {
        return orderid;
    }

    public void setOrderid(String orderid) {
        this.orderid = orderid;
    }

    public String getDeviceid() {
        return deviceid;
    }

    public void setDeviceid(String deviceid) {
        this.deviceid = deviceid;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getConponMoney() {
        return conponMoney;
    }

    public void setConponMoney(String conponMoney) {
        this.conponMoney = conponMoney;
    }
}
