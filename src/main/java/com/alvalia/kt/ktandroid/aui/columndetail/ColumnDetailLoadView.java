/*
 * Callbacks a column detail page implements to show the loading views, render a loaded
 * ColumnDetailModel, or show the failure state.
 */
package com.alvalia.kt.ktandroid.aui.columndetail;

import com.alvalia.kt.ktandroid.model.column.ColumnDetailModel;

/**
 * 专栏详情页的加载状态，ColumnDetailPresenter 通过它通知页面：加载中、加载成功、加载失败。
 */
public interface ColumnDetailLoadView {

    void showLoadViews();

    void showLoadDataSuccess(ColumnDetailModel detailModel);

    void showLoadDataFail();
}
