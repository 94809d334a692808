/*
 * One traced event: string fields eId, eTp and et, a payload of any EventVarInterface type, and a
 * local database row id.
 */
package com.alvalia.ds.sdtrace.model;

public class EventTrace {
    /**
     * Marked transient so Java serialization skips it; it is set separately through setDbId.
     */
    private transient int dbId;
    private String eId;

    private String eTp;
    private String et;
    /**
     * Typed as the interface, so any of the EventVar classes can be attached.
     */
    private EventVarInterface var;

    public String geteTp() {
        return eTp;
    }

    public void seteTp(String eTp) {
        this.eTp = eTp;
    }

    public int getDbId() {
        return dbId;
    }

    public void setDbId(int dbId) {
        this.dbId = dbId;
    }

    public String geteId() {
        return eId;
    }

    public void seteId(String eId) {
        this.eId = eId;
    }

    public String getEt() {
        return et;
    }

    public void setEt(String et) {
        this.et = et;
    }

    public EventVarInterface getVar() {
        return var;
    }

    public void setVar(EventVarInterface var) {
        this.var = var;
    }
}
