/*
 * Plain holder of nine string values, set and read through getter and setter pairs with no logic.
 * Unlike the home beans above it does not implement Serializable, so passing an instance to Java
 * object serialization throws NotSerializableException.
 */
package com.dornelia.residence.http.Beans.home;

public class ZhongkaBean {
    private String sn;
    /**
     * The snake_case field names carry into the accessors (getOpen_datetime), so bean
     * introspection names the properties open_datetime, pos_cmd and so on, matching the fields.
     */
    private String open_datetime;
    private String rand;
    private String system_data;
    private String pos_datetime;
    private String pos_userid;
    private String pos_cmd;
    /**
     * consumption and orderMoney also appear in DeviceInfoBean with the same String type; nothing
     * here links the two classes.
     */
    private String consumption;
    private String orderMoney;

    public String getPos_userid() {
        return pos_userid;
    }

    public void setPos_userid(String pos_userid) {
        this.pos_userid = pos_userid;
    }

    public String getPos_datetime() {
        return pos_datetime;
    }

    public void setPos_datetime(String pos_datetime) {
        this.pos_datetime = pos_datetime;
    }

    public String getPos_cmd() {
        return pos_cmd;
    }

    public void setPos_cmd(String pos_cmd) {
        this.pos_cmd = pos_cmd;
    }

    public String getConsumption() {
        return consumption;
    }

    public void setConsumption(String consumption) {
        this.consumption = consumption;
    }

    public String getOrderMoney() {
        return orderMoney;
    }

    public void setOrderMoney(String orderMoney) {
        this.orderMoney = orderMoney;
    }

    public String getOpen_datetime() {
        return open_datetime;
    }

    public void setOpen_datetime(String open_datetime) {
        this.open_datetime = open_datetime;
    }

    public String getRand() {
        return rand;
    }

    public void setRand(String rand) {
        this.rand = rand;
    }

    public String getSystem_data() {
        return system_data;
    }

    public void setSystem_data(String system_data) {
        this.system_data = system_data;
    }

    public String getSn() {
        return sn;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }
}
