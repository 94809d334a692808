/*
 * Event variable for a login record holding two strings, lte and ltp, each with a plain getter and
 * setter.
 */
package com.alvalia.ds.sdtrace.model;

public class LoginRecordEventVar implements EventVarInterface{
    private String lte;
    private String ltp;

    public String getLte() {
        return lte;
    }

    public void setLte(String lte) {
        this.lte = lte;
    }

    public String getLtp() {
        return ltp;
    }

    public void setLtp(String ltp) {
        this.ltp = ltp;
    }
}
