/*
 * Mutable carrier that pairs a payload of any type T with a fixed set of string fields and an int
 * payType, added on top of whatever BaseBean already defines. Each field is read and written only
 * through its own getter and setter, with no checks or conversions, so values go in and come out
 * exactly as given.
 */
package com.dornelia.residence.http.Beans.base;

public class BaseDataBean<T> extends BaseBean  {

    private String return_url;
    private String wxtoken;
    private String wxopenid;
    private String accessToken;
    private String openTime;//开锁指令
    private String trade_token;
    /**
     * Reads 0 until setPayType runs, while every String field and data start as null.
     */
    private int payType;
    private String systemdata;
    private String token;
    /**
     * The type parameter fixes only the type of this field, and callers pick T per use; for
     * example, BaseDataBean<DeviceInfoBean> makes getData return a DeviceInfoBean with no cast.
     */
    private T data;

    public String getReturn_url() {
        return return_url;
    }

    public void setReturn_url(String return_url) {
        this.return_url = return_url;
    }

    public String getWxtoken() {
        return wxtoken;
    }

    public void setWxtoken(String wxtoken) {
        this.wxtoken = wxtoken;
    }

    public String getWxopenid() {
        return wxopenid;
    }

    public void setWxopenid(String wxopenid) {
        this.wxopenid = wxopenid;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public String getOpenTime() {
        return openTime;
    }

    public void setOpenTime(String openTime) {
        this.openTime = openTime;
    }

    public String getTrade_token() {
        return trade_token;
    }

    public void setTrade_token(String trade_token) {
        this.trade_token = trade_token;
    }

    public int getPayType() {
        return payType;
    }

    public void setPayType(int payType) {
        this.payType = payType;
    }

    public String getSystemdata() {
        return systemdata;
    }

    public void setSystemdata(String systemdata) {
        this.systemdata = systemdata;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

}
