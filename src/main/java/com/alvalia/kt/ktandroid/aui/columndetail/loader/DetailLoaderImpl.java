/*
 * Loads a column's detail by running ColumnDetailTask with the given id and reports the outcome to
 * the ColumnDetailView passed at construction. It calls showLoading when the task starts, and
 * showDetail with the converted model when the result is successful and converts to non-null. It
 * calls showLoadFailed in every other case and on cancellation.
 */
package com.alvalia.kt.ktandroid.aui.columndetail.loader;

import android.content.Context;

import com.alvalia.kt.corelibrary.net.TaskListener;
import com.alvalia.kt.ktandroid.aui.columndetail.presenter.ColumnDetailView;
import com.alvalia.kt.ktandroid.task.columndetail.ColumnDetailResult;
import com.alvalia.kt.ktandroid.task.columndetail.ColumnDetailTask;

public class DetailLoaderImpl implements DetailLoader{
    private ColumnDetailView view;

    public DetailLoaderImpl(ColumnDetailView view) {
        this.view = view;
    }

    /**
     * 加载
     */
    @Override
    public void load(Context context, String columnId) {
        TaskListener listener = new TaskListener<ColumnDetailResult>() {
            public void onTaskComplete(TaskListener<ColumnDetailResult> taskListener, ColumnDetailResult result, Exception e) {
                handleResult(taskListener, result, e);
            }

            public void onTaskStart(TaskListener<ColumnDetailResult> taskListener) {
                view.showLoading();
            }

            // The exception argument is not examined, and success is judged only from the result
            // object. A null result therefore also ends in showLoadFailed.
            public void handleResult(TaskListener<ColumnDetailResult> listener, ColumnDetailResult data, Exception e) {
                if (data != null && data.isSuccess()) {
                    if (data.transResult2ColumnDetail() != null) {
                        view.showDetail(data.transResult2ColumnDetail());
                    } else {
                        view.showLoadFailed();
                    }
                } else {
                    view.showLoadFailed();
                }
            }

            @Override
            public void onCancel() {
                view.showLoadFailed();
            }
        };

        ColumnDetailTask task = new ColumnDetailTask(context,listener, ColumnDetailResult.class, columnId);
        task.execute();
    }
}
