package com.dornelia.residence.view.home.ariDevice;

import java.io.Serializable;

/**
 * One program of a washer or hair dryer, or one air-conditioner rental package. money is in
 * yuan; ischeck marks the program picked on the mode page.
 */
public class AirMoudelBean implements Serializable {
    private String id;
    private String state;
    private String time;
    private String unit;
    /**
     * money is a double, so sums such as 0.1 + 0.2 are not exact. Round it when showing it.
     */
    private double money;
    private String content;
    /**
     * ischeck is not transient: Gson reads it if the server sends it, and serialization carries
     * it. Otherwise it starts false.
     */
    private boolean ischeck;

    public String getId() {
        return id;
    }

    public String getState() {
        return state;
    }

    public String getTime() {
        return time;
    }

    public String getUnit() {
        return unit;
    }

    public double getMoney() {
        return money;
    }

    public String getContent() {
        return content;
    }

    public boolean isIscheck() {
        return ischeck;
    }

    public void setIscheck(boolean ischeck) {
        this.ischeck = ischeck;
    }
}
