/*
 * A read-only record used for both card lists. With no setters, values come only from
 * reflection-based parsing. Being Serializable, an instance can be put in an Intent or Bundle
 * extra.
 */
package com.dornelia.residence.http.Beans.mine;

import java.io.Serializable;

/**
 * 充值卡：已有的卡（/fastdfs/rechargeCards：projectName、dicName、money 为余额）与在售的卡
 * （/fastdfs/rechargeCardsInSale：title、cplb、money 为售价、projectid、agentid）。
 */
public class CardInfoBean implements Serializable {
    private String title;
    private String cplb;
    private String projectName;
    private String dicName;
    /**
     * A double, so adding balances can show binary rounding; format it before display.
     */
    private double money;
    private String projectid;
    private String agentid;

    public String getTitle() {
        return title;
    }

    public String getCplb() {
        return cplb;
    }

    public String getProjectName() {
        return projectName;
    }

    public String getDicName() {
        return dicName;
    }

    public double getMoney() {
        return money;
    }

    public String getProjectid() {
        return projectid;
    }

    public String getAgentid() {
        return agentid;
    }
}
