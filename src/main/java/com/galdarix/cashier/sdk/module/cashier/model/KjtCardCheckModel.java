/*
 * Holds the backend's response to the pre-payment check: the card's bin and limit details plus
 * protocol and limit-page links. It is a plain Serializable bean, so it can travel in an Intent or
 * Bundle; each getter simply returns what the matching setter stored, and any field not set stays
 * null.
 */
package com.galdarix.cashier.sdk.module.cashier.model;

import com.galdarix.cashier.sdk.module.bankcard.model.KjtCardModel;

import java.io.Serializable;

/**
 * @filename KjtCardCheckModel
 * @description 支付前检查后台响应数据封装
 */
public class KjtCardCheckModel implements Serializable {

	private static final long serialVersionUID = 7672184453093418600L;

	/**
	 * Card bin and limit data for the checked card, reusing the bank-card module's KjtCardModel
	 * rather than a separate type.
	 */
	private KjtCardModel cardBinAndLimitInfo;
	/** 协议信息 */
	private String institutionProtocolH5Link;
	/**
	 * Link to a limit page; KjtCashierModel.ProtocolModel carries a field of the same name.
	 */
	private String limitPageUrl;
	/**
	 * Display name for the institution protocol whose H5 link is stored above.
	 */
	private String institutionProtocolName;

	public KjtCardModel getCardBinAndLimitInfo() {
		return cardBinAndLimitInfo;
	}

	public void setCardBinAndLimitInfo(KjtCardModel cardBinAndLimitInfo) {
		this.cardBinAndLimitInfo = cardBinAndLimitInfo;
	}

	public String getInstitutionProtocolH5Link() {
		return institutionProtocolH5Link;
	}

	public void setInstitutionProtocolH5Link(String institutionProtocolH5Link) {
		this.institutionProtocolH5Link = institutionProtocolH5Link;
	}

	public String getLimitPageUrl() {
		return limitPageUrl;
	}

	public void setLimitPageUrl(String limitPageUrl) {
		this.limitPageUrl = limitPageUrl;
	}

	public String getInstitutionProtocolName() {
		return institutionProtocolName;
	}

	public void setInstitutionProtocolName(String institutionProtocolName) {
		this.institutionProtocolName = institutionProtocolName;
	}

	
}
