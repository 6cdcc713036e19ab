/*
 * A transaction record with getters only. Every field, including payMoney, is a String as sent,
 * and the class is not Serializable, so it cannot go into an extra as it is.
 */
package com.dornelia.residence.http.Beans.mine;

/**
 * 交易明细（/forgetPassword/transaction 的 dataList 元素）。refundStatus 1 已返券 2 退款中 3 退款成功 4 退款失败。
 */
public class TransDeBean {
    private String name;
    private String time;
    private String msg;
    private String wxorderid;
    private String orderid;
    private String payMoney;
    /**
     * Compare it as text, e.g. "2".equals(refundStatus).
     */
    private String refundStatus;

    public String getName() {
        return name;
    }

    public String getTime() {
        return time;
    }

    public String getMsg() {
        return msg;
    }

    public String getWxorderid() {
        return wxorderid;
    }

    public String getOrderid() {
        return orderid;
    }

    public String getPayMoney() {
        return payMoney;
    }

    public String getRefundStatus() {
        return refundStatus;
    }
}
