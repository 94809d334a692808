/*
 * Holds a page id, a popup id and a popup name as strings; the setter names keep the underscores
 * of the field names.
 */
package com.alvalia.ds.sdtrace.model;

/**
 * 弹窗事件 元素变量
 */
public class PopWindowEventVar implements EventVarInterface {
    private String page_id;
    private String pop_id;
    private String pop_name;

    public void setPage_id(String page_id) {
        this.page_id = page_id;
    }

    public void setPop_id(String pop_id) {
        this.pop_id = pop_id;
    }

    public void setPop_name(String pop_name) {
        this.pop_name = pop_name;
    }
}
