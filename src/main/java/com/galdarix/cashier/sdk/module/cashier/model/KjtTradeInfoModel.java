/*
 * Holds the trade details shown during payment: merchant identity, return URL, partner and
 * product, request number, payee and trade voucher, and the amount as a KjtMoneyModel. It is a
 * Serializable bean; each setter stores its value as given and each getter returns it unchanged.
 */
package com.galdarix.cashier.sdk.module.cashier.model;

import com.galdarix.cashier.sdk.common.KjtMoneyModel;

import java.io.Serializable;

/**
 * @filename: KjtTradeInfoModel
 * @description:支付信息实体类包含交易信息
 */
public class KjtTradeInfoModel implements Serializable {

	/**
	 * A fixed serialVersionUID keeps serialized copies compatible only while this value stays the
	 * same; changing it makes previously written instances fail to deserialize.
	 */
	private static final long serialVersionUID = -5343819049337134051L;
	/** 商家申请的渠道ID */
	private String bizIdentity;
	/** 商用返回的网址 */
	private String returnUrl;
	/** 商品合作id */
	private String partnerId;
	/** 产品名称 */
	private String productName;
	/** 支付申请时上送的唯一身份号 */
	private String requestNo;
	/** 收款人会员ID */
	private String sellerMemberId;
	/** 收款人会员名称 */
	private String sellerMemberName;
	/** 交易凭证号 */
	private String tradeVoucherNo;
	/** 交易金额信息 */
	private KjtMoneyModel totalAmount;

	public String getBizIdentity() {
		return bizIdentity;
	}

	public void setBizIdentity(String bizIdentity) {
		this.bizIdentity = bizIdentity;
	}

	public String getReturnUrl() {
		return returnUrl;
	}

	public void setReturnUrl(String returnUrl) {
		this.returnUrl = returnUrl;
	}

	/**
	 * Unlike KjtCashierModel's String totalAmount, this amount is a KjtMoneyModel object. The same
	 * reference passed to the setter is what the getter returns.
	 */
	public KjtMoneyModel getTotalAmount() {
		return totalAmount;
	}

	/**
	 * Stores the reference without validation, so null is accepted.
	 */
	public void setTotalAmount(KjtMoneyModel totalAmount) {
		this.totalAmount = totalAmount;
	}

	public String getPartnerId() {
		return partnerId;
	}

	public void setPartnerId(String partnerId) {
		this.partnerId = partnerId;
	}

	public String getProductName() {
		return productName;
	}

	public void setProductName(String productName) {
		this.productName = productName;
	}

	public String getRequestNo() {
		return requestNo;
	}

	public void setRequestNo(String requestNo) {
		this.requestNo = requestNo;
	}

	public String getSellerMemberId() {
		return sellerMemberId;
	}

	public void setSellerMemberId(String sellerMemberId) {
		this.sellerMemberId = sellerMemberId;
	}

	public String getSellerMemberName() {
		return sellerMemberName;
	}

	public void setSellerMemberName(String sellerMemberName) {
		this.sellerMemberName = sellerMemberName;
	}

	public String getTradeVoucherNo() {
		return tradeVoucherNo;
	}

	public void setTradeVoucherNo(String tradeVoucherNo) {
		this.tradeVoucherNo = tradeVoucherNo;
	}

}
