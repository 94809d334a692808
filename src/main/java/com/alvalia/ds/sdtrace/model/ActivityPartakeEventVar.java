/*
 * Event variable pairing an activity id with a product id, each behind a plain getter and setter,
 * so an instance can serve as the var of an EventTrace.
 */
package com.alvalia.ds.sdtrace.model;

public class ActivityPartakeEventVar implements EventVarInterface{
    //活动编号
    private String pId;
    //商品编号
    private String proId;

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
