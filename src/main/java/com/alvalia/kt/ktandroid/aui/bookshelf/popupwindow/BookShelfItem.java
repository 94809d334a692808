/*
 * Holds one entry of the bookshelf switcher menu: the title shown in its row, a mutable selected
 * flag the adapter reads for highlighting, and a fixed index reported to the listener.
 */
package com.alvalia.kt.ktandroid.aui.bookshelf.popupwindow;

public class BookShelfItem {
    private String title;
    private boolean selected;
    private int index;

    public BookShelfItem(String title, boolean selected,int index) {
        this.title = title;
        this.selected = selected;
        this.index = index;
    }

    public String getTitle() {
        return title;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public int getIndex() {
        return index;
    }

}
