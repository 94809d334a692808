/*
 * Row model for the book-list picker dialog. It holds a type code (0 new list, 1 remove from list,
 * 2 existing list), a display label and, for type-2 rows only, the stored BookShelfItem.
 * MoveSelectedBookDialog builds these rows, and its adapter picks a colour and an icon from the
 * type.
 */
package com.alvalia.kt.ktandroid.aui.bookshelf.dialog;

import com.alvalia.kt.ktandroid.aui.bookshelf.entity.BookShelfItem;

public class BookListItem {
    /**
     * 0 : 新建书单
     * 1 : 移出书单
     * 2 : 已有书单
     */
    private int type;
    private String name;

    /**
     * 书单对需要此字段传递值
     */
    private BookShelfItem bean;


    public BookListItem() {
    }

    public BookListItem(int type, String name) {
        this.type = type;
        this.name = name;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public BookShelfItem getBean() {
        return bean;
    }

    public void setBean(BookShelfItem bean) {
        this.bean = bean;
    }
}
