/*
 * Adds child rows and an expand flag to a row; the adapter reads the flag when flattening the
 * list. Each setData call replaces the children with those built from the new data and points each
 * of them back at this group.
 */
package com.alvalia.kt.corelibrary.widget.treerecycle.item;

import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

/**
 * 有子行的行：设置数据时由 initChild 生成子行，展开时子行显示在它下面
 */
public abstract class TreeItemGroup<D> extends TreeItem<D> {

    private List<TreeItem> child = new ArrayList<>();
    /**
     * Starts collapsed; only setExpand changes it.
     */
    private boolean expand;

    @Override
    public void setData(D data) {
        super.setData(data);
        List<TreeItem> items = initChild(data);
        // A null result becomes an empty list, so getChild never returns null.
        child = items == null ? new ArrayList<TreeItem>() : items;
        for (TreeItem item : child) {
            item.setParentItem(this);
        }
    }

    @Nullable
    protected abstract List<TreeItem> initChild(D data);

    public List<TreeItem> getChild() {
        return child;
    }

    public boolean isExpand() {
        return expand;
    }

    public void setExpand(boolean expand) {
        this.expand = expand;
    }

    /**
     * 子行被点击时先交给组处理；返回 true 表示已处理，不再通知列表的点击监听
     */
    public boolean onInterceptClick(TreeItem child) {
        return false;
    }
}
