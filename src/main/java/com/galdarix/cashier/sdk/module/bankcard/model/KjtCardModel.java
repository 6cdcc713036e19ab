/*
 * Serializable holder for one saved bank card. It carries the token id, masked number, bank, card
 * type, single-payment limits, pay mode and channel, and whether the card can be used. Instances
 * are compared by tokenId alone, so two objects with the same non-null token count as the same
 * card whatever their other fields hold. The selection listeners read isUsable and tokenId from
 * it, and the delete flow sends its tokenId to CashierApi.
 */
package com.galdarix.cashier.sdk.module.bankcard.model;

import java.io.Serializable;

public class KjtCardModel implements Serializable {

    /**
     * Pins the serialization version so it does not depend on a UID computed from the class shape.
     */
    private static final long serialVersionUID = -3634874971231423192L;
    private String tokenId;
    private String bankCardId;
    private String cardNoMask;

    private String activateDate;

    /**
     * The limits are kept as strings; nothing here parses or checks them.
     */
    private String singleMin;
    private String singleMax;

    private String bankCode;
    private String bankName;
    private String cardType;
    private String cardTypeName;

    private String payMode;
    private String payChannel;
    /**
     * Read and written through getDbcr and setDbcr rather than under its own name.
     */
    private String debitCreditFlag;

    private String binNo;
    private String cardLength;

    /**
     * Defaults to false, so a card is unusable until set otherwise. CardItemClickListener also
     * requires a non-empty tokenId before it selects the card.
     */
    private boolean usable;
    private String unusableReason;

    public String getActivateDate() {
        return activateDate;
    }

    public void setActivateDate(String activateDate) {
        this.activateDate = activateDate;
    }

    public String getBankCardId() {
        return bankCardId;
    }

    public void setBankCardId(String bankCardId) {
        this.bankCardId = bankCardId;
    }

    public String getDbcr() {
        return debitCreditFlag;
    }

    public void setDbcr(String dbcr) {
        this.debitCreditFlag = dbcr;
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

    public String getTokenId() {
        return tokenId;
    }

    public void setTokenId(String tokenId) {
        this.tokenId = tokenId;
    }

    public String getCardNoMask() {
        return cardNoMask;
    }

    public void setCardNoMask(String cardNoMask) {
        this.cardNoMask = cardNoMask;
    }

    public String getBankCode() {
        return bankCode;
    }

    public void setBankCode(String bankCode) {
        this.bankCode = bankCode;
    }

    public String getBankName() {
        return bankName;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public String getCardType() {
        return cardType;
    }

    public void setCardType(String cardType) {
        this.cardType = cardType;
    }

    public boolean isUsable() {
        return usable;
    }

    public void setUsable(boolean usable) {
        this.usable = usable;
    }

    public String getUnusableReason() {
        return unusableReason;
    }

    public void setUnusableReason(String unusableReason) {
        this.unusableReason = unusableReason;
    }

    public String getSingleMin() {
        return singleMin;
    }

    public void setSingleMin(String singleMin) {
        this.singleMin = singleMin;
    }

    public String getSingleMax() {
        return singleMax;
    }

    public void setSingleMax(String singleMax) {
        this.singleMax = singleMax;
    }

    public String getCardTypeName() {
        return cardTypeName;
    }

    public void setCardTypeName(String cardTypeName) {
        this.cardTypeName = cardTypeName;
    }

    public String getBinNo() {
        return binNo;
    }

    public void setBinNo(String binNo) {
        this.binNo = binNo;
    }

    public String getCardLength() {
        return cardLength;
    }

    public void setCardLength(String cardLength) {
        this.cardLength = cardLength;
    }

    @Override
    public boolean equals(Object o) {
        // Equal only when the other card's tokenId is non-null and matches this one's. A card with
        // a null tokenId on the other side therefore never matches, whatever this card holds.
        if (o instanceof KjtCardModel) {
            KjtCardModel otherCard = (KjtCardModel) o;
            String otherTokenId = otherCard.tokenId;
            return otherTokenId != null && otherTokenId.equals(this.tokenId);
        } else {
            // Any object that is not a KjtCardModel, null included, falls back to Object's
            // identity check, which cannot match this card.
            return super.equals(o);
        }
    }
}
