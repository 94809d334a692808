/*
 * Event variable for a read event holding cte, proId and pt strings.
 */
package com.alvalia.ds.sdtrace.model;

public class ReadEventVar implements EventVarInterface {
    private String cte;
    private String proId;
    private String pt;

    public String getCte() {
        return cte;
    }

    public void setCte(String cte) {
        this.cte = cte;
    }

    public String getPt() {
        return pt;
    }

    public void setPt(String pt) {
        this.pt = pt;
    }

    /**
     * Named getpId, but it returns the proId field; setpId writes that same field.
     */
    public String getpId() {
        return proId;
    }

    public void setpId(String proId) {
        this.proId = proId;
    }
}
