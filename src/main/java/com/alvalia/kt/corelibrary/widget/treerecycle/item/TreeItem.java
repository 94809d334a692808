/*
 * Base of every tree row. It holds one data object and a link to its group, which the adapter uses
 * to offer clicks to that group first, and it declares the layout and binding that each row
 * supplies.
 */
package com.alvalia.kt.corelibrary.widget.treerecycle.item;

import androidx.annotation.NonNull;

import com.alvalia.kt.corelibrary.widget.treerecycle.base.ViewHolder;

/**
 * 树形列表中的一行，持有一份数据
 */
public abstract class TreeItem<D> {

    protected D data;
    private TreeItemGroup<?> parentItem;

    public D getData() {
        return data;
    }

    public void setData(D data) {
        this.data = data;
    }

    public TreeItemGroup<?> getParentItem() {
        return parentItem;
    }

    public void setParentItem(TreeItemGroup<?> parentItem) {
        this.parentItem = parentItem;
    }

    /**
     * 行布局，同时作为列表的 view type
     */
    public abstract int getLayoutId();

    /**
     * 网格布局中占的列数，默认占满一行
     */
    public int getSpanSize(int maxSpanCount) {
        return maxSpanCount;
    }

    public abstract void onBindViewHolder(@NonNull ViewHolder holder);
}
