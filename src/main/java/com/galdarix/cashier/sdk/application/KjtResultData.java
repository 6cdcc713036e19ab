/*
 * Serializable carrier for the outcome of one cashier run: the amount, three voucher numbers and
 * the pay result status. CashierConfig creates a fresh instance for each start and gives the live
 * instance to the callback. Fields other than payResultStatus start as null. payResultStatus
 * starts as an empty string, so it is non-null until a caller sets it to null.
 */
package com.galdarix.cashier.sdk.application;

import com.galdarix.cashier.sdk.common.KjtMoneyModel;

import java.io.Serializable;

/**
 * Kjt收银台结果数据
 */
public class KjtResultData implements Serializable {

    /**
     * A fixed serialVersionUID keeps serialized instances readable after changes that leave the
     * fields compatible.
     */
    private static final long serialVersionUID = 5078792204525017247L;

    /**
     * 金额
     */
    private KjtMoneyModel amount;
    /**
     * 交易凭证号
     */
    private String tradeVoucherNo;
    /**
     * 支付凭证号
     */
    private String paymentVoucherNo;
    /**
     * 商户订单号
     */
    private String sourceVoucherNo;
    /**
     * 支付结果
     */
    private String payResultStatus = "";

    public KjtMoneyModel getAmount() {
        return amount;
    }

    public void setAmount(KjtMoneyModel amount) {
        this.amount = amount;
    }

    public String getTradeVoucherNo() {
        return tradeVoucherNo;
    }

    public void setTradeVoucherNo(String tradeVoucherNo) {
        this.tradeVoucherNo = tradeVoucherNo;
    }

    public String getPaymentVoucherNo() {
        return paymentVoucherNo;
    }

    public void setPaymentVoucherNo(String paymentVoucherNo) {
        this.paymentVoucherNo = paymentVoucherNo;
    }

    public String getSourceVoucherNo() {
        return sourceVoucherNo;
    }

    public void setSourceVoucherNo(String sourceVoucherNo) {
        this.sourceVoucherNo = sourceVoucherNo;
    }

    /**
     * Returns an empty string when nothing was set, never null unless setPayResultStatus(null) was
     * called.
     */
    public String getPayResultStatus() {
        return payResultStatus;
    }

    public void setPayResultStatus(String payResultStatus) {
        this.payResultStatus = payResultStatus;
    }

    @Override
    public String toString() {
        // String concatenation prints null fields as the text null, and amount uses
        // KjtMoneyModel's own toString.
        return "KjtResultData{" +
                "amount=" + amount +
                ", tradeVoucherNo='" + tradeVoucherNo + '\'' +
                ", paymentVoucherNo='" + paymentVoucherNo + '\'' +
                ", sourceVoucherNo='" + sourceVoucherNo + '\'' +
                ", payResultStatus='" + payResultStatus + '\'' +
                '}';
    }
}
