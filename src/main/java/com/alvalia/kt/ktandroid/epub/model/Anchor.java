/*
 * Mutable holder for a start id, an end id and a text, each with a getter and a setter that do no
 * checks; all three are null until set.
 */
package com.alvalia.kt.ktandroid.epub.model;

public class Anchor {

    private String startId;
    private String endId;
    private String text;

    public String getStartId() {
        return startId;
    }

    public void setStartId(String startId) {
        this.startId = startId;
    }

    public String getEndId() {
        return endId;
    }

    public void setEndId(String endId) {
        this.endId = endId;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

}
