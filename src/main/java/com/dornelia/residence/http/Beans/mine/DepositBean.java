/*
 * Holds one deposit record: an order id, a double amount that reads 0.0 until set, and a pay time
 * string.
 */
package com.dornelia.residence.http.Beans.mine;

public class DepositBean {

    private String orderId;
    private double deposit;
    private String payTime;

    public String getPayTime() {
        return payTime;
    }

    public void setPayTime(String payTime) {
        this.payTime = payTime;
    }

    public double getDeposit() {
        return deposit;
    }

    public void setDeposit(double deposit) {
        this.deposit = deposit;
    }

    /**
     * The accessors spell the property orderid while the field is orderId, so binding by accessor
     * sees orderid and binding by field sees orderId.
     */
    public String getOrderid() {
        return orderId;
    }

    public void setOrderid(String orderid) {
        this.orderId = orderid;
    }
}
