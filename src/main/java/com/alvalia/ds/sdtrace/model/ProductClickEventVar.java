/*
 * Event variable for a product click: a bId plus the entry location and entry name, all strings
 * with getters and setters. Its fields match ProductShowEventVar, but the two classes are
 * independent.
 */
package com.alvalia.ds.sdtrace.model;

public class ProductClickEventVar implements EventVarInterface{
    private String bId;
    private String lo;//入口所在位置 轮播图 封面图 列表页
    private String pn;//入口名称

    public String getbId() {
        return bId;
    }

    public String getLo() {
        return lo;
    }

    public void setLo(String lo) {
        this.lo = lo;
    }

    public String getPn() {
        return pn;
    }

    public void setPn(String pn) {
        this.pn = pn;
    }

    public void setbId(String bId) {
        this.bId = bId;
    }
}
