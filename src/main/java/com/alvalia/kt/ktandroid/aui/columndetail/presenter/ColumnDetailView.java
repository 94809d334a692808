package com.alvalia.kt.ktandroid.aui.columndetail.presenter;

import android.content.Context;

import com.alvalia.kt.ktandroid.model.column.ColumnDetailModel;

/**
 * Callback contract between the loader and the screen. ColumnDetailPresenter implements it.
 */
public interface ColumnDetailView {
    /**
     * 加载数据
     * @param context
     * @param bookId
     */
    void loadData(Context context, String bookId);

    /**
     * 显示加载
     */
    void showLoading();

    /**
     * 显示数据
     * @param model
     */
    void showDetail(ColumnDetailModel model);

    /**
     * 显示加载失败
     */
    void showLoadFailed();
}
