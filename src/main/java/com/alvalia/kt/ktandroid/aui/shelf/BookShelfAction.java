/*
 * Contract a shelf page implements so the operate bar can start and end editing, select or clear
 * all, and read the selected ids, shelf type and progress type.
 */
package com.alvalia.kt.ktandroid.aui.shelf;

import com.alvalia.kt.ktandroid.model.shelf.ShelfType;

import java.util.List;

/**
 * 书架页面的编辑操作：进入/退出编辑、全选/取消全选，以及当前选中的书和所在分类
 */
public interface BookShelfAction {

    /**
     * 选中的书的 id，没有选中时为空列表
     */
    List<Long> getSelectBook();

    /**
     * 当前显示的阅读进度分类，0 为全部
     */
    int getCurrentProgressType();

    ShelfType getShelfType();

    void executeEdit();

    void executeCancel();

    void executeSelectAll();

    void executeUnselectAll();
}
