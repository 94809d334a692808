/*
 * Joins a ColumnDetailLoadView to DetailLoaderImpl. loadData forwards to the loader, which calls
 * back into this presenter as its ColumnDetailView, and each callback is passed to the matching
 * load-view method.
 */
package com.alvalia.kt.ktandroid.aui.columndetail.presenter;

import android.content.Context;

import com.alvalia.kt.ktandroid.aui.columndetail.ColumnDetailLoadView;
import com.alvalia.kt.ktandroid.aui.columndetail.loader.DetailLoader;
import com.alvalia.kt.ktandroid.aui.columndetail.loader.DetailLoaderImpl;
import com.alvalia.kt.ktandroid.model.column.ColumnDetailModel;

public class ColumnDetailPresenter implements ColumnDetailView, IColumnDetailPresenter {
    private ColumnDetailLoadView view;
    private DetailLoader loader;
    public ColumnDetailPresenter(ColumnDetailLoadView view) {
        this.view = view;
        // The loader keeps this presenter as its callback target, so results reach the view given
        // to this constructor.
        loader = new DetailLoaderImpl(this);
    }

    /**
     * 加载数据
     *
     * @param context
     * @param bookId
     */
    @Override
    public void loadData(Context context, String bookId) {
        loader.load(context,bookId);
    }

    @Override
    public void showLoading() {
        view.showLoadViews();
    }

    /**
     * 显示数据
     * @param model
     */
    @Override
    public void showDetail(ColumnDetailModel model) {
        view.showLoadDataSuccess(model);
    }

    /**
     * 显示加载失败
     */
    @Override
    public void showLoadFailed() {
        view.showLoadDataFail();
    }
}
