package com.dornelia.residence.EventBus;

import com.dornelia.residence.http.Beans.mine.CouponBean;

/**
 * The one event the screens post to each other; type says what happened and which of the other
 * fields it carries: "refresh"/"infoRe" (reload the profile), "wxlogin" (message = WeChat auth
 * code), "coupon" (couponBean picked), "close" (WeChat Pay succeeded), "paysuccess" (message =
 * order id), "device_order_pay_success" (deviceOrderInfo = raw order answer), "01" (a picked
 * region in prevince/city/area), "device_list_refresh".
 */
public class EventBusStringBean {

    /**
     * The sender sets type plus only the fields that type uses; the rest stay null.
     */
    private String type;
    private String message;
    private String deviceOrderInfo;
    private CouponBean couponBean;
    /**
     * prevince, city and area are filled together, only for type "01".
     */
    private String prevince;
    private String city;
    private String area;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getDeviceOrderInfo() {
        return deviceOrderInfo;
    }

    public void setDeviceOrderInfo(String deviceOrderInfo) {
        this.deviceOrderInfo = deviceOrderInfo;
    }

    public CouponBean getCouponBean() {
        return couponBean;
    }

    public void setCouponBean(CouponBean couponBean) {
        this.couponBean = couponBean;
    }

    public String getPrevince() {
        return prevince;
    }

    public void setPrevince(String prevince) {
        this.prevince = prevince;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }
}
