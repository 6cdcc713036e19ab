/*
 * Serializable value holder for a money amount. The amount, currency, cent and centFactor are all
 * kept as strings, so no parsing, rounding or arithmetic happens in this class; each field is only
 * read and written through its own getter and setter.
 */
package com.galdarix.cashier.sdk.common;

import java.io.Serializable;

public class KjtMoneyModel implements Serializable{

	private static final long serialVersionUID = 1710743396272752378L;

	private String amount;
	
	private String currency;
	
	private String cent;
	
	private String centFactor;
	
	public String getAmount() {
		return amount;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}

	public String getCurrency() {
		return currency;
	}

	public void setCurrency(String currency) {
		this.currency = currency;
	}
	
	public String getCent() {
		return cent;
	}

	public void setCent(String cent) {
		this.cent = cent;
	}

	public String getCentFactor() {
		return centFactor;
	}

	public void setCentFactor(String centFactor) {
		this.centFactor = centFactor;
	}

}
