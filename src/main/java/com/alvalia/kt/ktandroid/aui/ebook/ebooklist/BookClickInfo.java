/*
 * Mutable holder pairing a BookInfo with a text label, exposed through plain getters and setters
 * that do no checks.
 */
package com.alvalia.kt.ktandroid.aui.ebook.ebooklist;

import com.alvalia.kt.ktandroid.model.audiobook.BookInfo;

public class BookClickInfo {

    private BookInfo book;
    private String label;

    public BookInfo getBook() {
        return book;
    }

    public void setBook(BookInfo book) {
        this.book = book;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }
}
