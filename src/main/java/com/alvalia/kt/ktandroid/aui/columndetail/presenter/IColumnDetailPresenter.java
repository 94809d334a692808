package com.alvalia.kt.ktandroid.aui.columndetail.presenter;

import android.content.Context;

/**
 * 专栏详情 presenter，页面只通过它发起加载
 */
public interface IColumnDetailPresenter {
    /**
     * 加载数据
     * @param context
     * @param bookId
     */
    void loadData(Context context, String bookId);
}
