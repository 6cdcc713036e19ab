/*
 * Holds the cashier backend's response: member and status fields, the amount, supported pay
 * channels, the trade token, bound card tokens, trade details and protocol links. The nested
 * ProtocolModel and the KjtTradeInfoModel and KjtCardModel members are Serializable too, so the
 * whole graph can be passed between screens. Each accessor only stores or returns its field, with
 * no checks.
 */
package com.galdarix.cashier.sdk.module.cashier.model;

import com.galdarix.cashier.sdk.module.bankcard.model.KjtCardModel;

import java.io.Serializable;
import java.util.List;

/**
 * @filename   KjtCashierModel
 * @description 管理台后台响应数据封装
 */
public class KjtCashierModel implements Serializable{

    private static final long serialVersionUID = -7203461435085259000L;

    private String bizProductCode;
    /**
     * These three status fields are int primitives, so an instance that was never filled in
     * reports 0 for each rather than null.
     */
    private int activateStatus;
    private int freezeStatus;
    private int lifeCycleStatus;
    private String loginMemberId;
    private String memberType;
    /**
     * The amount is kept as a String here, while KjtTradeInfoModel stores its amount as a
     * KjtMoneyModel.
     */
    private String totalAmount;
    /**
     * Channel codes as plain strings; the list is stored and returned as given, and may be null.
     */
    private List<String> supportPayChannel;
    /**
     * Token for the current trade.
     */
    private String tradeToken;
    /**
     * Despite its name, this field holds a ProtocolModel object, not a java.util.Map.
     */
    private ProtocolModel protocolMap;
    /**
     * Card tokens, as KjtCardModel entries, stored and returned as the same list reference.
     */
    private List<KjtCardModel> h5CardTokens;
    private KjtTradeInfoModel cashierTradeInfo;
    private String bizProductName;

    public List<KjtCardModel> getH5CardTokens() {
        return h5CardTokens;
    }

    public void setH5CardTokens(List<KjtCardModel> h5CardTokens) {
        this.h5CardTokens = h5CardTokens;
    }

    public KjtTradeInfoModel getCashierTradeInfo() {
        return cashierTradeInfo;
    }

    public void setCashierTradeInfo(KjtTradeInfoModel cashierTradeInfo) {
        this.cashierTradeInfo = cashierTradeInfo;
    }

    public String getBizProductName() {
        return bizProductName;
    }

    public void setBizProductName(String bizProductName) {
        this.bizProductName = bizProductName;
    }

    public String getTotalAmount() {
        return totalAmount;
    }

    public void setTotalAmount(String totalAmount) {
        this.totalAmount = totalAmount;
    }

    public String getBizProductCode() {
        return bizProductCode;
    }

    public void setBizProductCode(String bizProductCode) {
        this.bizProductCode = bizProductCode;
    }

    public int getActivateStatus() {
        return activateStatus;
    }

    public void setActivateStatus(int activateStatus) {
        this.activateStatus = activateStatus;
    }

    public int getFreezeStatus() {
        return freezeStatus;
    }

    public void setFreezeStatus(int freezeStatus) {
        this.freezeStatus = freezeStatus;
    }

    public int getLifeCycleStatus() {
        return lifeCycleStatus;
    }

    public void setLifeCycleStatus(int lifeCycleStatus) {
        this.lifeCycleStatus = lifeCycleStatus;
    }

    public String getLoginMemberId() {
        return loginMemberId;
    }

    public void setLoginMemberId(String loginMemberId) {
        this.loginMemberId = loginMemberId;
    }

    public String getMemberType() {
        return memberType;
    }

    public void setMemberType(String memberType) {
        this.memberType = memberType;
    }



    public String getTradeToken() {
        return tradeToken;
    }

    public void setTradeToken(String tradeToken) {
        this.tradeToken = tradeToken;
    }

    public List<String> getSupportPayChannel() {
        return supportPayChannel;
    }

    public void setSupportPayChannel(List<String> supportPayChannel) {
        this.supportPayChannel = supportPayChannel;
    }

    public ProtocolModel getProtocolMap() {
        return protocolMap;
    }

    public void setProtocolMap(ProtocolModel protocolMap) {
        this.protocolMap = protocolMap;
    }

    /**
     * Nested holder for the fast-pay agreement URL and the limit page URL; static, so it needs no
     * enclosing KjtCashierModel instance.
     */
    public static class ProtocolModel implements Serializable {


        private static final long serialVersionUID = -3342327042555378511L;

        private String fastPayAgreementUrl;
        private String limitPageUrl;

        /**
         * The accessor names use upper-case forms, so by JavaBeans naming the properties are
         * FAST_PAY_AGREEMENT_URL and LIMIT_PAGE_URL while the fields are fastPayAgreementUrl and
         * limitPageUrl. A mapper that works through accessors and one that works through fields
         * would therefore expect different keys.
         */
        public String getFAST_PAY_AGREEMENT_URL() {
            return fastPayAgreementUrl;
        }

        public void setFAST_PAY_AGREEMENT_URL(String FAST_PAY_AGREEMENT_URL) {
            this.fastPayAgreementUrl = FAST_PAY_AGREEMENT_URL;
        }

        public String getLIMIT_PAGE_URL() {
            return limitPageUrl;
        }

        public void setLIMIT_PAGE_URL(String LIMIT_PAGE_URL) {
            this.limitPageUrl = LIMIT_PAGE_URL;
        }
    }
}
