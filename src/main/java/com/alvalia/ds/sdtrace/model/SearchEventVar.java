/*
 * Holds one string value, kw, set through setKw.
 */
package com.alvalia.ds.sdtrace.model;

/**
 * 搜索事件 元素变量
 */
public class SearchEventVar implements EventVarInterface {
    private String kw;

    public void setKw(String kw) {
        this.kw = kw;
    }
}
