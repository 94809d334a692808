/*
 * Holds an activity id and name. Both default to empty strings, but the two-argument constructor
 * stores whatever it receives, null included.
 */
package com.alvalia.ds.sdtrace.model;

/**
 * 神策联盟活动信息
 */
public class ShenceActivityInfo {
    public String activityId = "";
    public String activityName = "";

    public ShenceActivityInfo() {
    }

    public ShenceActivityInfo(String activityId, String activityName) {
        this.activityId = activityId;
        this.activityName = activityName;
    }
}
