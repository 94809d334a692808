/*
 * Event variable holding one string, isl, behind a plain getter and setter.
 */
package com.alvalia.ds.sdtrace.model;

public class ActiveEventVar implements EventVarInterface{
    private String isl;

    public String getIsl() {
        return isl;
    }

    public void setIsl(String isl) {
        this.isl = isl;
    }
}
