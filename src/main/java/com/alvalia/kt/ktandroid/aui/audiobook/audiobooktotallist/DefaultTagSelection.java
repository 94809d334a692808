/*
 * Holds the first- and second-level tag ids picked by buildDefaultSelection; both stay null when
 * no default pair is found.
 */
package com.alvalia.kt.ktandroid.aui.audiobook.audiobooktotallist;

public class DefaultTagSelection {
    private String firstTagId;
    private String secondTagId;

    public String getFirstTagId() {
        return firstTagId;
    }

    public void setFirstTagId(String firstTagId) {
        this.firstTagId = firstTagId;
    }

    public String getSecondTagId() {
        return secondTagId;
    }

    public void setSecondTagId(String secondTagId) {
        this.secondTagId = secondTagId;
    }
}
