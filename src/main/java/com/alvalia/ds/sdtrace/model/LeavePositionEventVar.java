/*
 * Event variable for a stay-duration event, holding three strings ppn, pi and lte with getters and
 * setters.
 */
package com.alvalia.ds.sdtrace.model;

/**
 * 停留时长事件 元素变量
 */
public class LeavePositionEventVar implements EventVarInterface{
    private String ppn;
    private String pi;
    private String lte;

    public String getPi() {
        return pi;
    }

    public void setPi(String pi) {
        this.pi = pi;
    }

    public String getPpn() {
        return ppn;
    }

    public void setPpn(String ppn) {
        this.ppn = ppn;
    }

    public String getLte() {
        return lte;
    }

    public void setLte(String lte) {
        this.lte = lte;
    }

    /**
     * Explicit no-arg constructor; keep it if another constructor is added.
     */
    public LeavePositionEventVar() {
    }
}
