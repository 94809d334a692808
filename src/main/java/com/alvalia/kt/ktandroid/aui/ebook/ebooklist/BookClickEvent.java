/*
 * Mutable holder pairing a BookClickInfo with a text label; it has only plain getters and setters
 * and no behavior of its own.
 */
package com.alvalia.kt.ktandroid.aui.ebook.ebooklist;

public class BookClickEvent {

    private BookClickInfo info;
    private String label;

    public BookClickInfo getInfo() {
        return info;
    }

    public void setInfo(BookClickInfo info) {
        this.info = info;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }
}
