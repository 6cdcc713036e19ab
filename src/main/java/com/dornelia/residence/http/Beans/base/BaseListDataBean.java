package com.dornelia.residence.http.Beans.base;

import java.util.List;

/**
 * The envelope of list answers: one page in dataList with totalCount over all pages; the card
 * lists send their items in data instead. dsmoney is the deposit that the air-conditioner
 * programme list carries along.
 */
public class BaseListDataBean<T> extends BaseBean {

    /**
     * Read dataList or data depending on the endpoint; the other stays null.
     */
    private List<T> dataList;
    /**
     * Counts items over all pages, so paging ends once the loaded total reaches it.
     */
    private int totalCount;
    private List<T> data;
    private String dsmoney;

    public List<T> getDataList() {
        return dataList;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public List<T> getData() {
        return data;
    }

    public void setData(List<T> data) {
        this.data = data;
    }

    public String getDsmoney() {
        return dsmoney;
    }
}
