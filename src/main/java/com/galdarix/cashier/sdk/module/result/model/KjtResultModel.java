/*
 * Serializable holder for one payment result as the result query returns it: a status code, a
 * message, merchant and voucher numbers, tokens, a bank form URL with its charset, and a nested
 * Extension. It has only plain getters and setters and checks nothing, so any field may be null.
 * ResultCallback and ResultNavigator branch on the status, comparing it case-insensitively with
 * "P" and "F". When the result view is off, ResultNavigator copies the payment voucher number,
 * status and trade voucher number into the shared result data.
 */
package com.galdarix.cashier.sdk.module.result.model;

import java.io.Serializable;

public class KjtResultModel implements Serializable
{
  /**
   * Fixed so that serialized copies still load; changing it makes earlier serialized instances
   * fail to deserialize.
   */
  private static final long serialVersionUID = 8930999704873961088L;
  private String bankFormUrl;
  private String formCharset;
  private String message;
  private String outTradeNo;
  private String payToken;
  private String paymentVoucherNo;
  /**
   * Read case-insensitively elsewhere: "P" keeps polling, "F" shows a toast only, and any other
   * value, including null, is treated as a final result.
   */
  private String status;
  private String tradeToken;
  private String tradeVoucherNo;
  /**
   * May be null; nothing in this class creates it.
   */
  private Extension extension;
  
  public String getBankFormUrl()
  {
    return this.bankFormUrl;
  }
  
  public String getFormCharset()
  {
    return this.formCharset;
  }
  
  public String getMessage()
  {
    return this.message;
  }
  
  public String getOutTradeNo()
  {
    return this.outTradeNo;
  }
  
  public String getPayToken()
  {
    return this.payToken;
  }
  
  public String getPaymentVoucherNo()
  {
    return this.paymentVoucherNo;
  }
  
  public String getStatus()
  {
    return this.status;
  }
  
  public String getTradeToken()
  {
    return this.tradeToken;
  }
  
  public String getTradeVoucherNo()
  {
    return this.tradeVoucherNo;
  }
  
  public void setBankFormUrl(String bankFormUrl)
  {
    this.bankFormUrl = bankFormUrl;
  }
  
  public void setFormCharset(String formCharset)
  {
    this.formCharset = formCharset;
  }
  
  public void setMessage(String message)
  {
    this.message = message;
  }
  
  public void setOutTradeNo(String outTradeNo)
  {
    this.outTradeNo = outTradeNo;
  }
  
  public void setPayToken(String payToken)
  {
    this.payToken = payToken;
  }
  
  public void setPaymentVoucherNo(String paymentVoucherNo)
  {
    this.paymentVoucherNo = paymentVoucherNo;
  }
  
  public void setStatus(String status)
  {
    this.status = status;
  }
  
  public void setTradeToken(String tradeToken)
  {
    this.tradeToken = tradeToken;
  }
  
  public void setTradeVoucherNo(String tradeVoucherNo)
  {
    this.tradeVoucherNo = tradeVoucherNo;
  }
  
  public Extension getExtension() {
	return extension;
}

public void setExtension(Extension extension) {
	this.extension = extension;
}




/**
 * Static, so it serializes without an enclosing result and carries its own serialVersionUID for
 * the same reason as the outer one.
 */
public static class Extension implements Serializable{

	private static final long serialVersionUID = 9059234576906127593L;
	
	/**
	 * Separate from the outer tradeVoucherNo; nothing here copies one into the other.
	 */
	private String tradeVoucherNo;
	private String mobileNo;

	public String getTradeVoucherNo() {
		return tradeVoucherNo;
	}
	public void setTradeVoucherNo(String tradeVoucherNo) {
		this.tradeVoucherNo = tradeVoucherNo;
	}
	public String getMobileNo() {
		return mobileNo;
	}
	public void setMobileNo(String mobileNo) {
		this.mobileNo = mobileNo;
	}
}
}
