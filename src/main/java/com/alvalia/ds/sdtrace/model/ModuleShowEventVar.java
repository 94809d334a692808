/*
 * Holds seven string values, each set through its own setter, and the class itself never reads
 * them. Its field names match ModuleClickEventVar's one for one, but the two classes share no
 * code.
 */
package com.alvalia.ds.sdtrace.model;

/**
 * 模块展示事件 元素变量
 */
public class ModuleShowEventVar implements EventVarInterface {
    private String tid;
    private String tp;
    private String bid;
    private String pid;
    private String pageId;
    private String whaleId;
    private String args;

    public void setTid(String tid) {
        this.tid = tid;
    }

    public void setTp(String tp) {
        this.tp = tp;
    }

    public void setBid(String bid) {
        this.bid = bid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public void setPageId(String pageId) {
        this.pageId = pageId;
    }

    public void setWhaleId(String whaleId) {
        this.whaleId = whaleId;
    }

    public void setArgs(String args) {
        this.args = args;
    }
}
