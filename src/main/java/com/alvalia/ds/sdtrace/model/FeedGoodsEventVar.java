/*
 * Holds two string values, st and cid, each set through its own setter.
 */
package com.alvalia.ds.sdtrace.model;

/**
 * feed流内容点击事件 元素变量
 */
public class FeedGoodsEventVar implements EventVarInterface {
    private String st;
    private String cid;

    public void setSt(String st) {
        this.st = st;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }
}
