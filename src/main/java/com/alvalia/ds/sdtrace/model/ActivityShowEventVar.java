/*
 * Event variable for an activity show, holding a product id and a scene id as strings.
 */
package com.alvalia.ds.sdtrace.model;

public class ActivityShowEventVar implements EventVarInterface{
    //商品编号
    private String proId;
    //场景编号
    private String pt;

    public String getProId() {
        return proId;
    }

    public void setProId(String proId) {
        this.proId = proId;
    }

    public String getPt() {
        return pt;
    }

    public void setPt(String pt) {
        this.pt = pt;
    }
}
