/*
 * Mutable text and count pair whose fields are package-private, so same-package code can set them
 * directly; text starts null and count starts at 0.
 */
package com.alvalia.kt.ktandroid.epub.model;

public class Label {

    String text;
    int count;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
