package com.dornelia.residence.http.Beans.base;

/**
 * The envelope of every server answer: code 0 is success, anything else a failure described by
 * msg (401: the session is no longer valid). Order and upload calls add their ids or path here.
 */
public class BaseBean {

    /**
     * Test this before any other field; a non-zero code may leave them unset.
     */
    private int code;
    private String msg;
    /**
     * Filled only by order calls; filePath only by uploads. Other calls leave these null.
     */
    private String orderid;
    private String subOrderId;
    private String filePath;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getOrderid() {
        return orderid;
    }

    public void setOrderid(String orderid) {
        this.orderid = orderid;
    }

    public String getSubOrderId() {
        return subOrderId;
    }

    public String getFilePath() {
        return filePath;
    }
}
