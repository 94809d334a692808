package com.alvalia.kt.corelibrary.widget.treerecycle;

/**
 * 树形列表显示方式
 */
public enum TreeRecyclerType {
    /**
     * 展开的组显示子行，点击组展开或收起
     */
    SHOW_EXPAND
}
