/*
 * Holds the string reules and two double balances, aBalance and bBalance, each 0.0 until its
 * setter runs.
 */
package com.dornelia.residence.http.Beans.mine;

public class WalleatBean {

    private String reules;
    private double aBalance;
    private double bBalance;

    public String getReules() {
        return reules;
    }

    public void setReules(String reules) {
        this.reules = reules;
    }

    /**
     * The lowercase a after get makes bean introspection resolve this to property aBalance, the
     * field name, whereas getABalance would resolve to ABalance.
     */
    public double getaBalance() {
        return aBalance;
    }

    public void setaBalance(double aBalance) {
        this.aBalance = aBalance;
    }

    public double getbBalance() {
        return bBalance;
    }

    public void setbBalance(double bBalance) {
        this.bBalance = bBalance;
    }
}
