/*
 * Holds one string value, bId, set through setbId.
 */
package com.alvalia.ds.sdtrace.model;

/**
 * 查看更多事件 元素变量
 */
public class MoreEventVar implements EventVarInterface {
    private String bId;

    public void setbId(String bId) {
        this.bId = bId;
    }
}
