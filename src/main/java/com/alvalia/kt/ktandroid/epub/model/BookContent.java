/*
 * Gathers tags, text lines and text blocks in lists created at construction, so none starts null.
 * The getters return the live lists, not copies, and the add methods append without null or
 * duplicate checks; both char indexes start at 0.
 */
package com.alvalia.kt.ktandroid.epub.model;

import java.util.ArrayList;
import java.util.List;

public class BookContent {

    public ArrayList<String> tags = new ArrayList<>();

    public ArrayList<TextLine> entries = new ArrayList<>();

    public ArrayList<TextBlock> marks = new ArrayList<>();

    public List<String> names = new ArrayList<>();
    public int firstCharIndex = 0;
    public int lastCharIndex = 0;


    public ArrayList<TextBlock> getMarks() {
        return marks;
    }

    public ArrayList<TextLine> getEntries() {
        return entries;
    }

    public void addTag(String tag) {
        tags.add(tag);
    }

    public void addEntry(TextLine str) {
        entries.add(str);
    }

    public void addMark(TextBlock block) {
        marks.add(block);
    }

}
