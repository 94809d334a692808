/*
 * Event variable holding the same four fields as ActivityPunchEventVar: scene name, scene id,
 * activity id and product id. It is a separate class with no inheritance link, so a change to one
 * does not carry over to the other.
 */
package com.alvalia.ds.sdtrace.model;

public class ActivityPunchFromEventVar implements EventVarInterface{

    //场景名称
    private String pt;
    //场景id
    private String pte;
    //活动编号
    private String pId;
    //商品编号
    private String proId;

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

    public String getPt() {
        return pt;
    }

    public void setPt(String pt) {
        this.pt = pt;
    }
}
