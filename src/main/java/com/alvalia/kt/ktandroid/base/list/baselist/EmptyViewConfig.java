package com.alvalia.kt.ktandroid.base.list.baselist;

/**
 * ListConfig with the empty-page text and its size, as the tab list pages set them.
 */
public class EmptyViewConfig extends ListConfig {

    /**
     * Size in sp of the empty-page text; 0 keeps the layout's own size.
     */
    private int size;

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public void setMessage(CharSequence message) {
        setEmptyText(message);
    }
}
