/*
 * Callbacks ListenListDetailPresenter uses to report loading, the detail result and which row to
 * mark.
 */
package com.alvalia.kt.ktandroid.aui.listenlist;

import com.alvalia.kt.ktandroid.task.listenlist.ListenListDetailResult;

public interface ListenListDetailView {
    void requeDetailDataResult(boolean isSuccess, ListenListDetailResult data);

    void showloadingView();

    void selectListItem(int i, boolean touched, boolean playing);
}
