/*
 * Holds three string values set only through setters; setpId stores its value into the proId
 * field.
 */
package com.alvalia.ds.sdtrace.model;

/**
 * 评论事件 元素变量
 */
public class CommentEventVar implements EventVarInterface {
    private String proId;
    private String pt;
    private String pi;

    public void setpId(String proId) {
        this.proId = proId;
    }

    public void setPt(String pt) {
        this.pt = pt;
    }

    public void setPi(String pi) {
        this.pi = pi;
    }
}
