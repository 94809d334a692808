/*
 * Callbacks the column detail screen implements so loading, a loaded model and a failure can be
 * shown.
 */
package com.alvalia.kt.ktandroid.aui.columndetail;

import com.alvalia.kt.ktandroid.model.column.ColumnDetailModel;

public interface ColumnDetailView extends ColumnDetailLoadView {

    void showLoadViews();

    void showLoadDataSuccess(ColumnDetailModel detailModel);

    void showLoadDataFail();

}
