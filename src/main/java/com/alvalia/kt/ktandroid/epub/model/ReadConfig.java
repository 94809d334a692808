/*
 * Reading settings holder: pageStyle defaults to 1, while bookId and bookPath stay null until set;
 * the setters store values without validation.
 */
package com.alvalia.kt.ktandroid.epub.model;

public class ReadConfig {

    private int pageStyle = 1;

    private String bookId;

    private String bookPath;


    public int getPageStyle() {
        return pageStyle;
    }

    public void setPageStyle(int pageStyle) {
        this.pageStyle = pageStyle;
    }

    public String getBookId() {
        return bookId;
    }

    public void setBookId(String bookId) {
        this.bookId = bookId;
    }

    public String getBookPath() {
        return bookPath;
    }

    public void setBookPath(String bookPath) {
        this.bookPath = bookPath;
    }
}
