/*
 * Event variable with four strings, pId, tt, mt and ate, each behind a plain getter and setter.
 * Nothing is validated here, and fields left unset stay null.
 */
package com.alvalia.ds.sdtrace.model;

/**
 * 诊断页，点击进来直接显示这页
 */
public class TestBookClickEventVar implements EventVarInterface{
    private String pId;
    private String tt;
    private String mt;
    private String ate;

    public String getTt() {
        return tt;
    }

    public void setTt(String tt) {
        this.tt = tt;
    }

    public String getpId() {
        return pId;
    }

    public void setpId(String pId) {
        this.pId = pId;
    }

    public String getMt() {
        return mt;
    }

    public void setMt(String mt) {
        this.mt = mt;
    }

    public String getAte() {
        return ate;
    }

    public void setAte(String ate) {
        this.ate = ate;
    }
}
