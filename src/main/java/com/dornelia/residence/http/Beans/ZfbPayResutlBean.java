package com.dornelia.residence.http.Beans;

/**
 * State of an Alipay trade as /distributorSubAccount/tradeQuery reports it: status is one of
 * WAIT_BUYER_PAY, TRADE_SUCCESS, TRADE_FINISHED, TRANSACTION_ERROR, TRADE_CLOSED.
 */
public class ZfbPayResutlBean {

    private String out_trade_no;
    /**
     * TRADE_SUCCESS and TRADE_FINISHED are the Alipay states of a paid trade.
     */
    private String status;
    private String amount;

    public String getOut_trade_no() {
        return out_trade_no;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }
}
