/*
 * A profile record whose nine setters (id, realName, pic, wxopenid, province, city, address, flag,
 * orderid) let callers patch a parsed copy in place; every other field changes only when a new
 * answer is parsed. The int fields default to 0 when the answer lacks them, and 0 lies outside
 * each documented code set.
 */
package com.dornelia.residence.http.Beans.mine;

/**
 * The user's profile: the data of /fastdfs/findAllInformation, cached whole in ACache "userinfo".
 * flag is the real-name state (1 pending, 2 passed, 3 refused), sex 1 male / 2 female, userType 2 an admin.
 */
public class UserInfoBean {

    private String id;
    private String userName;
    private String nickName;
    private String realName;
    private String mobile;
    private String pic;
    private String wxopenid;
    private String province;
    private String city;
    private String county;
    private String address;
    private String schoolName;
    private String idcard;
    /**
     * positive, side and hold are Strings kept exactly as parsed; the class attaches no format to
     * them.
     */
    private String positive;
    private String side;
    private String hold;
    private String password;
    private String serviceMobile;
    private String shremark;
    /**
     * 0 when absent, which is neither 1 nor 2, so a display must handle an unknown sex.
     */
    private int sex;
    /**
     * Defaults to 0, which matches none of the three states, so a check like flag == 2 fails for
     * it.
     */
    private int flag;
    /**
     * The default 0 also counts as not 2, so a missing userType reads as a non-admin.
     */
    private int userType;
    private String orderid;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUserName() {
        return userName;
    }

    public String getNickName() {
        return nickName;
    }

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public String getMobile() {
        return mobile;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getWxopenid() {
        return wxopenid;
    }

    public void setWxopenid(String wxopenid) {
        this.wxopenid = wxopenid;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getCounty() {
        return county;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getSchoolName() {
        return schoolName;
    }

    public String getIdcard() {
        return idcard;
    }

    public String getPositive() {
        return positive;
    }

    public String getSide() {
        return side;
    }

    public String getHold() {
        return hold;
    }

    public String getPassword() {
        return password;
    }

    public String getServiceMobile() {
        return serviceMobile;
    }

    public String getShremark() {
        return shremark;
    }

    public int getSex() {
        return sex;
    }

    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public int getUserType() {
        return userType;
    }

    public String getOrderid() {
        return orderid;
    }

    public void setOrderid(String orderid) {
        this.orderid = orderid;
    }
}
