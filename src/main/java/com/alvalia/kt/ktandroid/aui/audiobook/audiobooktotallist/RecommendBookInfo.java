/*
 * A recommended book with its title, passed to RecommandAudioBookView; the header shows it only
 * when book is non-null.
 */
package com.alvalia.kt.ktandroid.aui.audiobook.audiobooktotallist;

import com.alvalia.kt.ktandroid.model.audiobook.BookInfo;

public class RecommendBookInfo {
    private BookInfo book;
    private String title;

    public BookInfo getBook() {
        return book;
    }

    public void setBook(BookInfo book) {
        this.book = book;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
