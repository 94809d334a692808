/*
 * Holds one string value, at, set through the class's only setter.
 */
package com.alvalia.ds.sdtrace.model;

/**
 * 首次活跃事件 元素变量
 */
public class FirstActiveEventVar implements EventVarInterface {
    private String at;

    public void setAt(String at) {
        this.at = at;
    }
}
