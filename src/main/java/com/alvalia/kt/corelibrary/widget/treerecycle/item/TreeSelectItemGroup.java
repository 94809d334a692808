/*
 * Keeps an ordered list of selected rows beside the group's children; selectItem adds or removes
 * by equals, and getSelectItems returns that live list.
 */
package com.alvalia.kt.corelibrary.widget.treerecycle.item;

import java.util.ArrayList;
import java.util.List;

/**
 * 子行可被选中的组
 */
public abstract class TreeSelectItemGroup<D> extends TreeItemGroup<D> {

    private final List<TreeItem> selectItems = new ArrayList<>();

    /**
     * 选中或取消选中一个子行；已选中的不会重复加入
     */
    public void selectItem(TreeItem item, boolean select) {
        if (select) {
            // contains uses equals, which for rows that do not override it means the same object.
            if (!selectItems.contains(item)) {
                selectItems.add(item);
            }
        } else {
            selectItems.remove(item);
        }
    }

    public List<TreeItem> getSelectItems() {
        return selectItems;
    }
}
