/*
 * Event variable for counting activity shares: a share type plus activity and product ids, each a
 * string with a getter and setter. The share type is stored as given and is not checked.
 */
package com.alvalia.ds.sdtrace.model;

public class ActivityShareCountEventVar implements EventVarInterface{
    //分享类型
    private String sht;
    //活动编号
    private String pId;
    //商品编号
    private String proId;

    public String getSht() {
        return sht;
    }

    public void setSht(String sht) {
        this.sht = sht;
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
