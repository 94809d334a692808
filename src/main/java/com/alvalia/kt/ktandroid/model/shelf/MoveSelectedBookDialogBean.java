/*
 * Describes one entry in a shelf book-list chooser: a type code, a list name and an optional
 * simple book-list model. The two-argument constructor sets only type and name, so the model stays
 * null until setCondition is called, and getCondition and setCondition read and write that model
 * field.
 */
package com.alvalia.kt.ktandroid.model.shelf;

import com.alvalia.kt.ktandroid.aui.shelf.model.BookListSimpleModel;

/**
 * 功能：书架书单列表
 */
public class MoveSelectedBookDialogBean {

    /**
     * Values meant for type; setType accepts any int, so nothing limits type to these three.
     */
    public static final int NEW_BOOK_LIST = 0;
    public static final int REMOVE_BOOK_LIST = 1;
    public static final int NORMAL_BOOK_LIST = 2;

    private int type;
    private String bookListName;
    private BookListSimpleModel model;

    public MoveSelectedBookDialogBean() {
    }

    public MoveSelectedBookDialogBean(int type, String bookListName) {
        this.type = type;
        this.bookListName = bookListName;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getBookListName() {
        return bookListName;
    }

    public void setBookListName(String bookListName) {
        this.bookListName = bookListName;
    }

    public BookListSimpleModel getCondition() {
        return model;
    }

    public void setCondition(BookListSimpleModel model) {
        this.model = model;
    }

}
