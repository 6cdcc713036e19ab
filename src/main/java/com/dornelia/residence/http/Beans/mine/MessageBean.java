/*
 * A message record with getters only; fields are filled by reflection-based parsing, and a missing
 * id stays 0 while missing texts stay null.
 */
package com.dornelia.residence.http.Beans.mine;

import java.io.Serializable;

/**
 * 消息中心的一条消息（/fastdfs/select 的 dataList 元素）。
 */
public class MessageBean implements Serializable {
    private int id;
    private String title;
    private String alert;
    private String creatTime;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getAlert() {
        return alert;
    }

    public String getCreatTime() {
        return creatTime;
    }
}
