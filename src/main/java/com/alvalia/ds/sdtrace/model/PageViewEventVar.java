/*
 * Page-view event variable with ten public string fields and no accessors, so callers assign the
 * fields directly.
 */
package com.alvalia.ds.sdtrace.model;

/**
 * 页面浏览事件 元素变量
 */
public class PageViewEventVar implements EventVarInterface{

    public String proId;
    public String pi;
    public String pe;
    public String pt;
    public String rpi;
    public String rpe;
    public String fpi;
    public String fpe;
    public String args;
    public String whaleId;
}
