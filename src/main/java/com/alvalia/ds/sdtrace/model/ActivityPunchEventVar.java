/*
 * Event variable for an activity punch, holding a scene name and scene id alongside the activity
 * and product ids. Each field is a nullable string with a plain getter and setter, and the class
 * adds no behaviour beyond implementing EventVarInterface, which lets it fill EventTrace.var.
 */
package com.alvalia.ds.sdtrace.model;

public class ActivityPunchEventVar implements EventVarInterface{
    //场景名称
    private String pt;
    //场景id
    private String pte;
    //活动编号
    private String pId;
    //商品编号
    private String proId;

    public String getPt() {
        return pt;
    }

    public void setPt(String pt) {
        this.pt = pt;
    }

    public String getPte() {
        return pte;
    }

    public void setPte(String pte) {
        this.pte = pte;
    }

    public String getpId() {
        return pId;
    }

    public void setpId(String pId) {
        this.pId = pId;
    }

    public String getProId() {
        return proId;
    }

    public void setProId(String proId) {
        this.proId = proId;
    }
}
