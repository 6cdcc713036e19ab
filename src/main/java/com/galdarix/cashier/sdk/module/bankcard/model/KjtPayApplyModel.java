/*
 * Builds the request data for a quick-pay apply call in two shapes: a new card described in full
 * by BankCardInfoModel, or an already bound card referenced only by tokenId. Every constructor
 * sets payMode to "QPAY" and takes tradeToken from CashierConfig. Each also picks payChannel "52"
 * when CardUtils.isCreditCard(cardType) holds and "51" otherwise. The bind token from
 * CashierConfig becomes partnerUserId; for a new card it is fetched only when binding was
 * requested.
 */
package com.galdarix.cashier.sdk.module.bankcard.model;

import android.text.TextUtils;

import com.galdarix.cashier.sdk.application.CashierConfig;
import com.galdarix.cashier.sdk.utils.CardUtils;

import java.io.Serializable;

public class KjtPayApplyModel implements Serializable {

    private static final long serialVersionUID = -4931494567939834490L;
    private boolean secondaryPay;               //是否二次支付
    private String tradeToken;
    private String partnerUserId;
    private String payMode;        //银行卡支付模式 默认QPAY
    private String payChannel;            //支付渠道
    private String bankCardId;                   //银行卡 id
    /**
     * Stays null when the token constructor is used, because only the card-detail constructors
     * create it.
     */
    private BankCardInfoModel bankCardInfo;        //银行基本信息
    private boolean bindCard;                   //是否同步绑卡
    private String tokenId;                      //卡的tokenId

    /**
     * Used for a card entered by hand. It always creates bankCardInfo, and the security code and
     * expiry stay null unless the eleven-argument constructor fills them.
     */
    public KjtPayApplyModel(String realName, String identityNo,
                            String bankCode, String cardNo,
                            String mobile, String cardType, String certType,
                            boolean isBindCard) {
        payMode = "QPAY";
        payChannel = CardUtils.isCreditCard(cardType) ? "52"
                : "51";
        tradeToken = CashierConfig.getInstance().getTradeToken();

        bindCard = isBindCard;
        // Binding is kept only when a non-empty bind token exists. For example, isBindCard true
        // with a null or empty bind token gives bindCard false, while partnerUserId still holds
        // that value. With isBindCard false the bind token is never read and partnerUserId stays
        // null.
        if (bindCard) {
            partnerUserId = CashierConfig.getInstance().getBindToken();
            if (TextUtils.isEmpty(partnerUserId)) {
                bindCard = false;
            }
        }
        // The nested model's fields are private but written directly here, which Java permits
        // because the outer class encloses it.
        bankCardInfo = new BankCardInfoModel();
        bankCardInfo.realName = realName;
        bankCardInfo.identityNo = identityNo;
        bankCardInfo.bankCode = bankCode;
        bankCardInfo.bankCardNo = cardNo;
        bankCardInfo.mobileNum = mobile;
        // The card-type argument is stored as dbcr; it is the same value used above to choose
        // payChannel.
        bankCardInfo.dbcr = cardType;
        bankCardInfo.certType = certType;
    }

    /**
     * Credit-card variant. It delegates all shared setup first, so bankCardInfo already exists
     * when the security code and expiry month and year are added.
     */
    public KjtPayApplyModel(String realName, String identityNo, String bankCode,
                            String cardNo, String mobile, String cardType,
                            String certType, boolean isBindCard, String cvv2, String month,
                            String year) {
        this(realName, identityNo, bankCode, cardNo, mobile, cardType, certType, isBindCard);
        bankCardInfo.cvv2Num = cvv2;
        bankCardInfo.periodOfMonth = month;
        bankCardInfo.periodOfYear = year;
    }

    /**
     * Used for a saved card. No bankCardInfo is built, and partnerUserId takes the bind token
     * without the empty check used above. bindCard stays false, bankCardId stays null, and
     * secondaryPay comes straight from the flag.
     */
    public KjtPayApplyModel(String tokenId, boolean secondary, String cardType) {
        tradeToken = CashierConfig.getInstance().getTradeToken();
        partnerUserId = CashierConfig.getInstance().getBindToken();
        this.tokenId = tokenId;
        this.secondaryPay = secondary;
        this.payMode = "QPAY";
        this.payChannel = CardUtils.isCreditCard(cardType) ? "52"
                : "51";
    }

    public String getBankCardId() {
        return bankCardId;
    }

    public void setBankCardId(String bankCardId) {
        this.bankCardId = bankCardId;
    }

    public BankCardInfoModel getBankCardInfo() {
        return bankCardInfo;
    }

    public void setBankCardInfo(BankCardInfoModel bankCardInfo) {
        this.bankCardInfo = bankCardInfo;
    }

    public boolean isBindCard() {
        return bindCard;
    }

    public void setBindCard(boolean bindCard) {
        this.bindCard = bindCard;
    }

    public String getPartnerUserId() {
        return partnerUserId;
    }

    public void setPartnerUserId(String partnerUserId) {
        this.partnerUserId = partnerUserId;
    }

    public String getPayChannel() {
        return payChannel;
    }

    public void setPayChannel(String payChannel) {
        this.payChannel = payChannel;
    }

    public String getPayMode() {
        return payMode;
    }

    public void setPayMode(String payMode) {
        this.payMode = payMode;
    }

    public boolean isSecondaryPay() {
        return secondaryPay;
    }

    public void setSecondaryPay(boolean secondaryPay) {
        this.secondaryPay = secondaryPay;
    }

    public String getTokenId() {
        return tokenId;
    }

    public void setTokenId(String tokenId) {
        this.tokenId = tokenId;
    }

    public String getTradeToken() {
        return tradeToken;
    }

    public void setTradeToken(String tradeToken) {
        this.tradeToken = tradeToken;
    }

    /**
     * Carries the personal and card details of a new card. It must be serializable for the outer
     * model to serialize, since the outer model holds it as a field.
     */
    public static class BankCardInfoModel implements Serializable {

        private static final long serialVersionUID = 1957263457158855066L;
        private String realName;
        private String identityNo;                  //证件号
        private String certType;                   //证件类型
        private String bankCode;
        private String bankCardNo;
        private String mobileNum;
        private String dbcr;                        //信用卡，借记卡标识
        /**
         * Filled only by the eleven-argument constructor or its setter, like the expiry fields
         * below.
         */
        private String cvv2Num;
        private String periodOfMonth;
        private String periodOfYear;

        public String getBankCardNo() {
            return bankCardNo;
        }

        public void setBankCardNo(String bankCardNo) {
            this.bankCardNo = bankCardNo;
        }

        public String getBankCode() {
            return bankCode;
        }

        public void setBankCode(String bankCode) {
            this.bankCode = bankCode;
        }

        public String getCertType() {
            return certType;
        }

        public void setCertType(String certType) {
            this.certType = certType;
        }

        public String getCvv2Num() {
            return cvv2Num;
        }

        public void setCvv2Num(String cvv2Num) {
            this.cvv2Num = cvv2Num;
        }

        public String getDbcr() {
            return dbcr;
        }

        public void setDbcr(String dbcr) {
            this.dbcr = dbcr;
        }

        public String getIdentityNo() {
            return identityNo;
        }

        public void setIdentityNo(String identityNo) {
            this.identityNo = identityNo;
        }

        public String getMobileNum() {
            return mobileNum;
        }

        public void setMobileNum(String mobileNum) {
            this.mobileNum = mobileNum;
        }

        public String getPeriodOfMonth() {
            return periodOfMonth;
        }

        public void setPeriodOfMonth(String periodOfMonth) {
            this.periodOfMonth = periodOfMonth;
        }

        public String getPeriodOfYear() {
            return periodOfYear;
        }

        public void setPeriodOfYear(String periodOfYear) {
            this.periodOfYear = periodOfYear;
        }

        public String getRealName() {
            return realName;
        }

        public void setRealName(String realName) {
            this.realName = realName;
        }
    }

}
