/*
 * Extension-argument type holding one string flag, isl, through a getter and setter.
 */
package com.alvalia.ds.trace.model;

/**
 * 新事件
 */
public class NewEventVar implements ExtendArgsInterface {
    /**
     * 是否是免试听转换为正式用户
     */
    private String isl;


    public String getIsl() {
        return isl;
    }

    public void setIsl(String isl) {
        this.isl = isl;
    }
}
