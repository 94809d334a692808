/*
 * Event variable for a product show holding bId, lo and pn strings. These match
 * ProductClickEventVar's fields but are kept in a separate class.
 */
package com.alvalia.ds.sdtrace.model;

public class ProductShowEventVar implements EventVarInterface{
    private String bId;
    private String lo;
    private String pn;

    public String getbId() {
        return bId;
    }

    public String getLo() {
        return lo;
    }

    public void setLo(String lo) {
        this.lo = lo;
    }

    public String getPn() {
        return pn;
    }

    public void setPn(String pn) {
        this.pn = pn;
    }

    public void setbId(String bId) {
        this.bId = bId;
    }
}
