/*
 * Event variable for activity playback holding a trial type, an activity id and a product id; all
 * three are plain strings with getters and setters and stay null until set.
 */
package com.alvalia.ds.sdtrace.model;

public class ActivityPlayEventVar implements EventVarInterface{
    //试听类型
    private String op;
    //活动编号
    private String pId;
    //商品编号
    private String proId;

    public String getOp() {
        return op;
    }

    public void setOp(String op) {
        this.op = op;
    }

    public String getpId() {
        return pId;
    }

    public void setpId(String pId) {
        this.pId = pId;
    }

    public String getProId() {
        return proId;
    }

    public void setProId(String proId) {
        this.proId = proId;
    }
}
