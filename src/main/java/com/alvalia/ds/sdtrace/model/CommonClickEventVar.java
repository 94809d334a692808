/*
 * Holds four string values (pi, te, bid, bty) that are set only through setters; the class itself
 * never reads them back.
 */
package com.alvalia.ds.sdtrace.model;

/**
 * 首页点击事件 元素变量
 */
public class CommonClickEventVar implements EventVarInterface {
    private String pi;
    private String te;
    private String bid;
    private String bty;

    public void setPi(String pi) {
        this.pi = pi;
    }

    public void setTe(String te) {
        this.te = te;
    }

    public void setBid(String bid) {
        this.bid = bid;
    }

    public void setBty(String bty) {
        this.bty = bty;
    }
}
