/*
 * A coupon record with getters only, plus one writable flag for the list's expand state. It is
 * Serializable, so it can be placed in an Intent or Bundle extra.
 */
package com.dornelia.residence.http.Beans.mine;

import java.io.Serializable;

/**
 * 优惠券（/forgetPassword/userCoupon 的 dataList 元素）。type "0" 为体验券，其余为金额券；
 * deviceType 1 洗衣机 2 淋浴 3 净水 4 空调；whether 2 为已过期。openinfo 只在本地记录展开状态。
 */
public class CouponBean implements Serializable {
    private String id;
    /**
     * type and deviceType are Strings, so compare them with equals("0") and the like, never with
     * ==.
     */
    private String type;
    private String deviceType;
    private String requirew;
    private String claim;
    private String startTime;
    private String endTime;
    private int whether;
    private double money;
    /**
     * transient: with Gson's default settings it is skipped on parsing, and Java serialization
     * drops it, so it starts false on a parsed or deserialized coupon.
     */
    private transient boolean openinfo;

    public String getId() {
        return id;
    }

    public String getType() {
        return type;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public String getRequirew() {
        return requirew;
    }

    public String getClaim() {
        return claim;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public int getWhether() {
        return whether;
    }

    public double getMoney() {
        return money;
    }

    public boolean isOpeninfo() {
        return openinfo;
    }

    public void setOpeninfo(boolean openinfo) {
        this.openinfo = openinfo;
    }
}
