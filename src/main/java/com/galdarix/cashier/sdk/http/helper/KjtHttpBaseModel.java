/*
 * Generic response envelope that fastjson fills from a backend reply. In
 * KjtHttpCall.parseResponse, success picks the branch, model carries the payload on success, and
 * the two code/message pairs describe a failure.
 */
package com.galdarix.cashier.sdk.http.helper;

import java.io.Serializable;

public class KjtHttpBaseModel<T> implements Serializable{

	private static final long serialVersionUID = -291896650227609535L;
	
	/**
	 * Stays a raw parsed value when read through ResultTypeReference and is converted to the
	 * caller's type afterwards.
	 */
	private T model;
	
	private String resultCode;
	
	private String resultMessage;
	
	/**
	 * Defaults to false, so a reply without a success field is handled as a failure.
	 */
	private boolean success;
	
    /**
     * When non-empty, unityResultCode and unityResultMessage take precedence over resultCode and
     * resultMessage in error reports.
     */
    private String unityResultCode;
    
    private String unityResultMessage;
	
	public T getModel() {
		return model;
	}

	public void setModel(T model) {
		this.model = model;
	}

	public String getResultCode() {
		return resultCode;
	}

	public void setResultCode(String resultCode) {
		this.resultCode = resultCode;
	}

	public String getResultMessage() {
		return resultMessage;
	}

	public void setResultMessage(String resultMessage) {
		this.resultMessage = resultMessage;
	}

	public boolean isSuccess() {
		return success;
	}

	public void setSuccess(boolean success) {
		this.success = success;
	}

	public String getUnityResultCode() {
		return unityResultCode;
	}

	public void setUnityResultCode(String unityResultCode) {
		this.unityResultCode = unityResultCode;
	}

	public String getUnityResultMessage() {
		return unityResultMessage;
	}

	public void setUnityResultMessage(String unityResultMessage) {
		this.unityResultMessage = unityResultMessage;
	}
}
